/*
 * Draws a thick stroked gauge: a faint full 270 degree track, then a white arc whose sweep is
 * progress times 270. setProgress stores the value and invalidates, so onDraw repaints from it.
 * The static factors turn a progress into a point on a unit circle, in screen axes where y grows
 * downward.
 */
package com.belbenia.cleaner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The boost gauge's 270 degree track with the arc filled up to the progress. Progress 0 sits at
 * the lower left (-135 degrees from 12 o'clock) and 1 at the lower right (+135 degrees).
 */
public class CircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
    }

    public static float getXFactor(float progress) {
        // Example: progress 0 gives angle -135, so x is -0.707 and getYFactor gives +0.707 (lower
        // left); progress 0.5 gives angle 0, so x is 0 and y is -1 (the top).
        return (float) Math.sin(Math.toRadians(progress * 270 - 135));
    }

    public static float getYFactor(float progress) {
        return (float) -Math.cos(Math.toRadians(progress * 270 - 135));
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 8 px inset keeps the 12 px stroke, which straddles the oval's edge by 6 px, inside
        // the view.
        bounds.set(8, 8, getWidth() - 8, getHeight() - 8);
        paint.setColor(0x55FFFFFF);
        canvas.drawArc(bounds, 135, 270, false, paint);
        paint.setColor(Color.WHITE);
        // Android arc angles run clockwise from 3 o'clock, so start 135 is the lower left;
        // progress is used as given, so a value above 1 sweeps past the track's end.
        canvas.drawArc(bounds, 135, 270 * progress, false, paint);
    }
}
