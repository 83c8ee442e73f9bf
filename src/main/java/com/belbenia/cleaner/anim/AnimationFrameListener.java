/*
 * Ties a ValueAnimator's progress to a frame counter held in static fields. On its first update
 * the listener records that counter and the wall time, and on later updates it looks at how far
 * the counter has moved. While sync is on and the animation is unfinished, three cases apply. No
 * movement within the first second invalidates the root view and rewinds to zero. A move of one
 * nudges play time to 16 ms once. Larger moves detach the listener.
 */
package com.belbenia.cleaner.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * 同步动画/属性变化到屏幕刷新时间点
 */
public final class AnimationFrameListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Shared by all instances; each listener measures its own progress as the difference from the
     * value seen at its first update.
     */
    private static long lastFrameTime;
    private static boolean frameSyncEnabled;

    private long startTime;
    private boolean updating;
    private View targetView;
    private boolean adjusted;
    private long firstUpdateTime;

    public AnimationFrameListener(ValueAnimator animator, View view) {
        // -1 marks that no update has been seen yet, which makes the first onAnimationUpdate take
        // the snapshot.
        firstUpdateTime = -1;
        targetView = view;
        animator.addUpdateListener(this);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        ValueAnimator valueAnimator = (ValueAnimator) animator;
        valueAnimator.addUpdateListener(this);
        // Runs the update logic at start so the time and counter snapshot is taken before the
        // first frame.
        onAnimationUpdate(valueAnimator);
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animator) {
        long now = System.currentTimeMillis();
        if (firstUpdateTime == -1) {
            startTime = lastFrameTime;
            firstUpdateTime = now;
        }
        if (!updating && frameSyncEnabled && animator.getCurrentPlayTime() < animator.getDuration()) {
            // Guards against re-entry: setCurrentPlayTime below runs the update listeners again
            // synchronously, which would otherwise recurse into this branch.
            updating = true;
            long diff = lastFrameTime - startTime;
            if (diff == 0 && now < firstUpdateTime + 1000L) { //强制刷新根视图并从头播放
                targetView.getRootView().invalidate();
                animator.setCurrentPlayTime(0L);
            } else if (diff == 1 && now < firstUpdateTime + 1000L && !adjusted && now > firstUpdateTime + 16L) {
                animator.setCurrentPlayTime(16L);
                adjusted = true;
            } else if (diff > 1) {
                // Removal is posted to the view's queue so it runs after the current round of
                // update callbacks, not while the animator is dispatching them.
                targetView.post(new Runnable() {
                    @Override
                    public void run() {
                        animator.removeUpdateListener(AnimationFrameListener.this);
                    }
                });
            }
            updating = false;
        }
    }
}
