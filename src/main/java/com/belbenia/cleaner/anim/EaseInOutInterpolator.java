/*
 * Maps progress quadratically below 0.5 and linearly above; both halves give 0.25 at 0.5, and 0.75
 * maps to 0.625.
 */
package com.belbenia.cleaner.anim;

import android.view.animation.Interpolator;

/**
 * 前半段二次加速，后半段匀速
 */
public final class EaseInOutInterpolator implements Interpolator {
    @Override
    public final float getInterpolation(float input) {
        return input < 0.5 ? input * input : 1.5f * input - 0.5F;
    }
}
