/*
 * Animates progress from 0 to 1 over the given time and redraws on each tick, while
 * ExplosionEffect draws the picture itself. explode() records the target's centre and size first,
 * because onDraw reads only these fields. Afterwards the target stays invisible and this view is
 * not removed.
 */
package com.belbenia.cleaner.model.explosion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.belbenia.cleaner.model.explosion.effect.ExplosionEffect;

/**
 * Takes over a view: hides it and draws the effect's particles where it stood, then calls back
 * once.
 */
public class ExplosionView extends View {

    public interface ExplosionCallback {
        void onExplosionFinished();
    }

    private final ExplosionEffect effect;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ExplosionCallback callback;
    private float centerX, centerY, radius, progress;

    public ExplosionView(Context context, ExplosionEffect effect) {
        super(context);
        this.effect = effect;
    }

    public void setExplosionCallback(ExplosionCallback callback) {
        this.callback = callback;
    }

    public void explode(View target, int duration) {
        // getX and getY are relative to the target's parent, so this view must cover the same
        // parent area for the centre to line up.
        centerX = target.getX() + target.getWidth() / 2f;
        centerY = target.getY() + target.getHeight() / 2f;
        // The burst reaches the larger side of the target: a 200 × 80 view gives a radius of 200.
        radius = Math.max(target.getWidth(), target.getHeight());
        // INVISIBLE keeps the target's layout space, so the views around it do not move.
        target.setVisibility(View.INVISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onExplosionFinished();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        effect.draw(canvas, paint, centerX, centerY, radius, progress);
    }
}
