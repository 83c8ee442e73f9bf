package com.belbenia.cleaner.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener of an item's exit animator: once the icon has dropped it waits for the explosions.
 */
final class BoostItemView$1$1 extends AnimatorListenerAdapter
  {
    final BoostItemView$1 outer;

    BoostItemView$1$1(BoostItemView$1 outer)
    {
      this.outer = outer;
    }

    public final void onAnimationEnd(Animator paramAnimator)
    {
      super.onAnimationEnd(paramAnimator);
      BoostAnimationLayout.onItemDropped(this.outer.item);
    }
  }
