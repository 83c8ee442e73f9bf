package com.belbenia.cleaner.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the animation ends, waits 500 ms, then calls onClose and finishBoost. Both are skipped if
 * no callback is set at that moment.
 */
final class BoostAnimationLayout$4 extends AnimatorListenerAdapter
  {
    final BoostAnimationLayout layout;

    BoostAnimationLayout$4(BoostAnimationLayout paramBoostAnimationLayout)
    {
      this.layout = paramBoostAnimationLayout;
    }
    
    public final void onAnimationEnd(Animator paramAnimator)
    {
      super.onAnimationEnd(paramAnimator);
      this.layout.handler.postDelayed(new Runnable()
      {
        public final void run()
        {
          if (BoostAnimationLayout$4.this.layout.callback != null)
          {
        	  BoostAnimationLayout$4.this.layout.callback.onClose();
        	  BoostAnimationLayout.finishBoost(BoostAnimationLayout$4.this.layout);
          }
        }
      }, 500L);
    }
  }
