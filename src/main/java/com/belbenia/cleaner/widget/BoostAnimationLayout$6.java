package com.belbenia.cleaner.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.belbenia.cleaner.model.explosion.ExplosionView;
import com.belbenia.cleaner.model.explosion.effect.ExplosionEffect;

/**
 * Chains the item explosions. When item index finishes animating, an ExplosionView takes it over.
 * When the explosion ends, both views are removed and explodeItem is called with index + 1.
 */
final class BoostAnimationLayout$6 extends AnimatorListenerAdapter
  {
    final BoostAnimationLayout layout;
    final ImageView view;
    final int index;

    BoostAnimationLayout$6(BoostAnimationLayout paramBoostAnimationLayout, ImageView paramImageView, int paramInt)
    {
      this.layout = paramBoostAnimationLayout;
      this.view = paramImageView;
      this.index = paramInt;
    }
    
    public final void onAnimationEnd(Animator paramAnimator)
    {
      super.onAnimationEnd(paramAnimator);
      final ExplosionView explosionView = new ExplosionView(this.layout.getContext(), new ExplosionEffect());
      // Index 0 puts the explosion behind the container's existing children.
      this.layout.explosionContainer.addView(explosionView, 0);
      explosionView.setExplosionCallback(new ExplosionView.ExplosionCallback()
      {
        @Override
        public final void onExplosionFinished()
        {
        	BoostAnimationLayout$6.this.layout.explosionContainer.removeView(explosionView);
        	BoostAnimationLayout$6.this.layout.removeView(BoostAnimationLayout$6.this.view);
        	BoostAnimationLayout.explodeItem(BoostAnimationLayout$6.this.layout, 1 + BoostAnimationLayout$6.this.index);
          
        }
      });
      explosionView.explode(this.view, 300);
    }
  }
