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
    public static final Interpolator overshootInterpolator = new OvershootInterpolator2();
    public static final Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    public static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    public static final Interpolator accelerateStrongInterpolator = new AccelerateInterpolator(2.0f);
    public static final Interpolator accelerateWeakInterpolator = new AccelerateInterpolator(0.9f);
    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    public static final Interpolator decelerateStrongInterpolator = new DecelerateInterpolator(2.0f);
    public static final Interpolator linearInterpolator = new LinearInterpolator();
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

    public static ValueAnimator createFloatAnimator(View paramView, float... floatVals) {
        if (paramView == null) {
            Log.i("LauncherAnimUtils", "[catch]", new RuntimeException());
        }
        ValueAnimator objAnimator = new ValueAnimator();
        objAnimator.setFloatValues(floatVals);
        objAnimator.addListener(trackingListener);
        return objAnimator;
    }

    public static ObjectAnimator createObjectAnimator(View paramView, PropertyValuesHolder... paramVarArgs) {
        if (paramView == null) {
            Log.i("LauncherAnimUtils", "[catch]", new RuntimeException());
        }
        ObjectAnimator localObjectAnimator = new ObjectAnimator();
        localObjectAnimator.setTarget(paramView);
        localObjectAnimator.setValues(paramVarArgs);
        localObjectAnimator.addListener(trackingListener);
        new AnimationFrameListener(localObjectAnimator, paramView);
        return localObjectAnimator;
    }
}
