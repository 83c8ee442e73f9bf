package com.belbenia.cleaner.anim;

import android.view.animation.Interpolator;

/**
 * Cubic overshoot curve: with t = input − 1, 0 maps to 0 and 1 to 1, while 0.8 gives about 1.034
 * before settling back.
 */
public final class OvershootInterpolator2 implements Interpolator {
    public float tension = 1.3F;

    @Override
    public final float getInterpolation(float input) {
        input -= 1.0F;
        return input * input * ((tension + 1.0F) * input + tension) + 1.0F;
    }
}
