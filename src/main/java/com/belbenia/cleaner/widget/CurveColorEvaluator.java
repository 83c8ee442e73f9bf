/*
 * ArgbEvaluator that also pushes each interpolated colour into the owning BoostFloatProgressView's
 * curveView, so a colour animation using it recolours the curve on every frame.
 */
package com.belbenia.cleaner.widget;

import android.animation.ArgbEvaluator;

public final class CurveColorEvaluator extends ArgbEvaluator {

	final BoostFloatProgressView progressView;

	public CurveColorEvaluator(BoostFloatProgressView view) {
		progressView = view;
	}

	@Override
	public final Object evaluate(float fraction, Object startValue, Object endValue) {
		Integer intColor = (Integer) super.evaluate(fraction, startValue, endValue);
		progressView.curveView.setColor(intColor.intValue());
		return intColor;
	}
}
