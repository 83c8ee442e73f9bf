/*
 * Draws a solid inner circle at a quarter of the radius. On top of it, each one-second cycle draws
 * an outer circle that grows from that size to the full radius while fading out. Each draw
 * computes progress from the uptime clock since startTime and invalidates itself while visible, so
 * the animation drives itself. repeatCount drops by one at the end of each cycle, and the redraw
 * loop stops once it falls below zero. With startTime at 0, the first draw ends a cycle at once.
 */
package com.belbenia.cleaner.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public final class PulseCircleDrawable extends Drawable 
{
	private float minScale = 0.25f;
	private long duration = 1000;
	private int pulseColor = 0xffff00ff;
	/**
	 * Kept apart from the paint because draw overrides the paint alpha for the outer circle, then
	 * restores this value.
	 */
	private int alpha = 255;
	
	int repeatCount;
	long startTime;
	private float progress;
	private final Paint paint = new Paint();
	
	public PulseCircleDrawable(int color) 
	{
		paint.setAntiAlias(true);
		paint.setColor(color);
	}

	public void setAlpha(int i) 
	{
		alpha = i;
		invalidateSelf();
	}

	public void setColorFilter(ColorFilter colorFilter) 
	{
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	public int getOpacity() 
	{
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public boolean setVisible(boolean visible, boolean restart) 
	{
		// Invalidating on show restarts the self-driven redraw loop, which stops once the drawable
		// is hidden.
		if (visible) {
			invalidateSelf();
		}
		return super.setVisible(visible, restart);
	}

	public void draw(Canvas canvas) 
	{
		long now = SystemClock.uptimeMillis();
		long deltaT = now - startTime;
		if (deltaT > duration) 
		{
			startTime = now;
			repeatCount--;
			deltaT = 0;
		}
		
		// progress runs from 0 to 1. For example, 250 ms into a 1000 ms cycle gives 0.25, a radius
		// factor of 0.25 + 0.75 * 0.25 = 0.4375, and an outer alpha of 0.8 * 0.75 * 255 = 153.
		progress = (float) deltaT / duration;
		Rect bounds = getBounds();
		
		final float width = (bounds.right - bounds.left);
		final float height = (bounds.bottom - bounds.top);
		final float radius = Math.min(width, height) / 2;
		
		// The outer circle is skipped for the first 5% of a cycle, when it would nearly match the
		// inner one.
		if (progress > 0.05f)
		{
			float pr =  (1 - progress);
			final float r = minScale + (1 - minScale) * progress;
			paint.setAlpha((int) (0.8f * pr * alpha));
			canvas.drawCircle(bounds.left + width / 2, bounds.top + height / 2,
					r * radius, paint);
		}
		paint.setAlpha(alpha);
		canvas.drawCircle(bounds.left + width / 2, bounds.top + height / 2,
				radius * minScale, paint);
		
		if (isVisible() && repeatCount >= 0)
		{
			invalidateSelf();
		} else 
		{
			// With startTime reset, the next draw starts a new cycle at once.
			startTime = 0;
		}
	}
	
}
