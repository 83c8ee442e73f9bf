package com.belbenia.cleaner.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import com.belbenia.cleaner.model.ScaleStateController;
import com.belbenia.cleaner.util.TextSpanUtils;

final class BoostItemView$1 extends AnimatorListenerAdapter
  {
    final BoostAnimationLayout.BoostItemView item;

    BoostItemView$1(BoostAnimationLayout.BoostItemView boostItemView)
    {
      this.item = boostItemView;
    }
    
    public final void onAnimationEnd(Animator paramAnimator)
    {
      super.onAnimationEnd(paramAnimator);
      // finishItem runs before advance, so the STOP check below sees the state after this item.
      BoostAnimationLayout.finishItem(this.item);
      this.item.stateMachine.advance();
      // On reaching STOP, an exit animator moving the item from 44 dp to 200 dp over 300 ms is
      // built and stored in exitAnimator. It is not started here.
      if (this.item.stateMachine.state == ScaleStateController.State.STOP)
      {
        ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(this.item, "translationY", new float[] {TextSpanUtils.dpToPx(this.item.getContext(), 44.0F), TextSpanUtils.dpToPx(this.item.getContext(), 200.0F)}).setDuration(300L);
        localObjectAnimator.addListener(new BoostItemView$1$1(this));
        this.item.layout.exitAnimator = localObjectAnimator;
      }
    }
    
    public final void onAnimationStart(Animator paramAnimator)
    {
      super.onAnimationStart(paramAnimator);
      BoostAnimationLayout.prepareItem(this.item);
      BoostAnimationLayout.onItemStarted(this.item.layout);
      // Each starting item adds another while fewer than three are in itemViews.
      if (this.item.layout.itemViews.size() < 3) {
        BoostAnimationLayout.addItem(this.item.layout, 200, true);
      }
    }
  }
