/*
 * Builds animators, hands out shared interpolator instances, and keeps a set of animators that
 * have started but not yet ended or been cancelled. Every animator made here gets the same
 * tracking listener. That listener adds the animator to the set on start and removes it on cancel
 * or end. Object animators also get an AnimationFrameListener bound to their target view. A null
 * view is only logged with a stack trace, and the animator is still built.
 */
package com.belbenia.cleaner.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.HashSet;

//动画工具类
public final class LauncherAnimUtils {
    /**
     * One shared instance per field; OvershootInterpolator2 has a public mutable tension, so
     * changing it here affects every user of this field.
     */
    public static final Interpolator overshootInterpolator = new OvershootInterpolator2();
    public static final Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    public static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    public static final Interpolator accelerateStrongInterpolator = new AccelerateInterpolator(2.0f);
    public static final Interpolator accelerateWeakInterpolator = new AccelerateInterpolator(0.9f);
    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    public static final Interpolator decelerateStrongInterpolator = new DecelerateInterpolator(2.0f);
    public static final Interpolator linearInterpolator = new LinearInterpolator();
    /**
     * Cancelling an animator calls both cancel and end, so it is removed twice, which the set
     * tolerates.
     */
    static HashSet<Animator> runningAnimators = new HashSet<>();
    static Animator.AnimatorListener trackingListener = new Animator.AnimatorListener() {
        @Override
        public final void onAnimationCancel(Animator animator) {
            LauncherAnimUtils.runningAnimators.remove(animator);
        }

        @Override
        public final void onAnimationEnd(Animator animator) {
            LauncherAnimUtils.runningAnimators.remove(animator);
        }

        @Override
        public final void onAnimationRepeat(Animator animator) {
        }

        @Override
        public final void onAnimationStart(Animator animator) {
            LauncherAnimUtils.runningAnimators.add(animator);
        }
    };

    public static ValueAnimator createFloatAnimator(View view, float... values) {
        if (view == null) {
            Log.i("LauncherAnimUtils", "[catch]", new RuntimeException());
        }
        // The animator gets no target; the caller's values become its keyframes, e.g. (0f, 1f)
        // runs from 0 to 1 over the duration.
        ValueAnimator animator = new ValueAnimator();
        animator.setFloatValues(values);
        animator.addListener(trackingListener);
        return animator;
    }

    public static ObjectAnimator createObjectAnimator(View view, PropertyValuesHolder... values) {
        if (view == null) {
            Log.i("LauncherAnimUtils", "[catch]", new RuntimeException());
        }
        ObjectAnimator animator = new ObjectAnimator();
        animator.setTarget(view);
        animator.setValues(values);
        animator.addListener(trackingListener);
        // The frame listener registers itself as an update listener in its constructor, so the
        // animator keeps it reachable without the result being stored.
        new AnimationFrameListener(animator, view);
        return animator;
    }
}
