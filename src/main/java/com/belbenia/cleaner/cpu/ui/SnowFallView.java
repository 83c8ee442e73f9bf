/*
 * Draws FLAKES copies of one small white circle bitmap falling down the view, driven only by
 * redraws. A start works through two flags: the next onDraw sees pendingStart, stamps the clock
 * and scatters the flakes. Each frame drawn while snowing schedules the next one, until the
 * elapsed time reaches the duration and snowing is cleared.
 */
package com.belbenia.cleaner.cpu.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Snowflakes falling over the cool-down scene. Setting snowing and pendingStart and then
 * invalidating starts one fall that lasts getAnimationDuration() ms.
 */
public class SnowFallView extends View {

    public interface SnowFallCallback {
    }

    private static final int FLAKES = 40;

    public boolean snowing = false;
    public boolean pendingStart = false;
    public Bitmap snowBitmap;
    private SnowFallCallback callback;
    /**
     * Positions are stored as fractions of the view size: x in [0, 1) of the width, top in (-1, 0]
     * of the height, so they scale with whatever size the view has when it draws.
     */
    private final float[] flakeX = new float[FLAKES];
    private final float[] flakeTop = new float[FLAKES];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime;

    public SnowFallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The flake is 8 dp wide and never under 4 px: at density 2 it is 16 px, and at density
        // 0.25 it would be 2 px, so it is raised to 4.
        int size = Math.max(4, (int) (8 * context.getResources().getDisplayMetrics().density));
        snowBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        paint.setColor(Color.WHITE);
        new Canvas(snowBitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
    }

    public void setCallback(SnowFallCallback callback) {
        this.callback = callback;
    }

    public long getAnimationDuration() {
        return 1500L;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pendingStart) {
            pendingStart = false;
            // The clock starts at the first frame after the request, not when the flags were set,
            // so the whole duration is drawn.
            startTime = System.currentTimeMillis();
            Random random = new Random();
            for (int i = 0; i < FLAKES; i++) {
                flakeX[i] = random.nextFloat();
                flakeTop[i] = -random.nextFloat();
            }
        }
        // With snowing off, nothing is drawn and no further frame is asked for, so the view goes
        // idle.
        if (!snowing || snowBitmap.isRecycled()) {
            return;
        }
        // Example: 750 ms after the start, progress is 0.5.
        float progress = (System.currentTimeMillis() - startTime) / (float) getAnimationDuration();
        if (progress >= 1f) {
            snowing = false;
            return;
        }
        // With a height of 1000, a flake whose top is -0.5 has y = (-0.5 + 0.5) × 1000 minus the
        // bitmap height at progress 0.25, which places it just above the top edge.
        for (int i = 0; i < FLAKES; i++) {
            // Each flake starts up to one height above the view and has left it when the fall ends.
            float y = (flakeTop[i] + 2f * progress) * getHeight() - snowBitmap.getHeight();
            canvas.drawBitmap(snowBitmap, flakeX[i] * getWidth(), y, paint);
        }
        // Asks for the next frame in step with the display, which keeps the fall going until
        // progress reaches 1.
        postInvalidateOnAnimation();
    }
}
