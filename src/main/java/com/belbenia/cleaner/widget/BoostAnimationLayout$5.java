package com.belbenia.cleaner.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class BoostAnimationLayout$5 extends AnimatorListenerAdapter
  {
    final BoostAnimationLayout layout;

    BoostAnimationLayout$5(BoostAnimationLayout paramBoostAnimationLayout)
    {
      this.layout = paramBoostAnimationLayout;
    }
    
    public final void onAnimationCancel(Animator paramAnimator)
    {
      super.onAnimationCancel(paramAnimator);
      // Cancel is sent on to the end handling so the scan views are hidden either way.
      // Animator.cancel() also delivers onAnimationEnd, so this work can run twice and must
      // tolerate repeats.
      onAnimationEnd(paramAnimator);
    }
    
    public final void onAnimationEnd(Animator paramAnimator)
    {
      super.onAnimationEnd(paramAnimator);
      // Layer type 0 is LAYER_TYPE_NONE and 2 is LAYER_TYPE_HARDWARE, so the hardware layer is
      // held only while the scan runs.
      this.layout.scanView.setLayerType(0, null);
      this.layout.scanView.setVisibility(View.GONE);
      this.layout.scanMaskView.setVisibility(View.GONE);
      BoostAnimationLayout.onScanFinished(this.layout);
    }
    
    public final void onAnimationRepeat(Animator paramAnimator)
    {
      super.onAnimationRepeat(paramAnimator);
      // onScanCycle runs at the start and on each repeat, once per pass.
      BoostAnimationLayout.onScanCycle(this.layout);
    }
    
    public final void onAnimationStart(Animator paramAnimator)
    {
      super.onAnimationStart(paramAnimator);
      this.layout.scanView.setLayerType(2, null);
      this.layout.scanView.setVisibility(View.VISIBLE);
      BoostAnimationLayout.onScanCycle(this.layout);
    }
  }
