/*
 * Fills the part of the view left of width times progress with a shape that is flat at the bottom
 * and wavy on top. setProgress clamps the fraction and setColor caps the paint's alpha; each one
 * invalidates, and onDraw rebuilds the path from the current size.
 */
package com.belbenia.cleaner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Wave drawn in the bar's colour over the filled part of BoostFloatProgressView. The progress is
 * a fraction of the width; values above 1, Infinity and NaN are clamped.
 */
public class CurveView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private float progress;

	public CurveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.FILL);
	}

	public void setColor(int color) {
		// A lighter shade of the bar colour keeps the wave visible on top of the fill.
		paint.setColor(color);
		// Caps alpha at 160 of 255; a colour that is already more transparent keeps its own alpha.
		paint.setAlpha(Math.min(paint.getAlpha(), 160));
		invalidate();
	}

	public void setProgress(float progress) {
		// Example: NaN gives 0, -2 gives 0, Infinity gives 1, 0.4 stays 0.4.
		this.progress = Float.isNaN(progress) ? 0f : Math.max(0f, Math.min(1f, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float right = getWidth() * progress;
		float h = getHeight();
		// Nothing is drawn at zero progress or before the view has a height.
		if (right <= 0 || h <= 0) {
			return;
		}
		path.reset();
		path.moveTo(0, h);
		path.lineTo(0, h / 2);
		// One wave period equals the height, so the wave's shape keeps the same proportions at any
		// height.
		float step = h;
		for (float x = 0; x < right; x += step) {
			// Each period is a crest toward h/4 and then a trough toward 3h/4, both ending on the
			// midline; Math.min stops the last half-waves at right. Example with h 40 and right
			// 100: periods start at x 0, 40 and 80.
			path.quadTo(x + step / 4, h / 4, Math.min(x + step / 2, right), h / 2);
			path.quadTo(x + step * 3 / 4, h * 3 / 4, Math.min(x + step, right), h / 2);
		}
		path.lineTo(right, h);
		path.close();
		canvas.drawPath(path, paint);
	}
}
