/*
 * A frame layout with one centred windmill image and two animators built on it. The caller starts
 * the public animators; the secondary waits SPIN_MILLIS, so started together it follows the
 * primary. setCallBack should come before the start, because the callback is read when the
 * secondary's start event fires.
 */
package com.belbenia.launcher.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belbenia.cleaner.R;

/**
 * The windmill that spins over the tapped launcher icon while apps are cleaned. The primary
 * animator spins it; the secondary one, started with it, pulses it once the spin is done and then
 * tells the callback that the result may show.
 */
public final class CleanIconAnimationLayout extends FrameLayout {

    public interface AnimationCallback {
        void onSpinDone();
    }

    /**
     * Spin length, and also the secondary animator's start delay, so the two stay in step.
     */
    private static final long SPIN_MILLIS = 1200L;

    public final Animator primaryAnimator;
    public final Animator secondaryAnimator;
    private AnimationCallback callback;

    public CleanIconAnimationLayout(Context context) {
        super(context);
        ImageView windmill = new ImageView(context);
        windmill.setImageResource(R.drawable.clean_windmill);
        addView(windmill, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // 1080 degrees is three full turns in 1200 ms.
        primaryAnimator = ObjectAnimator.ofFloat(windmill, "rotation", 0f, 1080f).setDuration(SPIN_MILLIS);
        secondaryAnimator = ObjectAnimator.ofPropertyValuesHolder(windmill,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1f)).setDuration(300L);
        secondaryAnimator.setStartDelay(SPIN_MILLIS);
        secondaryAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Runs from the start event of the secondary animator, not its end; a null
                // callback is skipped.
                if (callback != null) {
                    callback.onSpinDone();
                }
            }
        });
    }

    public void setCallBack(AnimationCallback callback) {
        this.callback = callback;
    }
}
