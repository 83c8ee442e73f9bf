/*
 * Draws a ring of dots without keeping any state: each call sets up the shared paint and draws
 * every particle for one progress value.
 */
package com.belbenia.cleaner.model.explosion.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Particles of an explosion: they fly out from the centre and fade as progress goes from 0 to 1.
 */
public class ExplosionEffect {

    private static final int PARTICLES = 12;
    private static final int[] COLORS = {0xFFFFC107, 0xFFFF5722, 0xFF03A9F4};

    /** Draws the particles around (cx, cy), reaching radius px at progress 1. */
    public void draw(Canvas canvas, Paint paint, float cx, float cy, float radius, float progress) {
        paint.setAlpha((int) (255 * (1f - progress)));
        for (int i = 0; i < PARTICLES; i++) {
            // The particles are evenly spaced: 12 of them give 30° steps.
            double angle = 2 * Math.PI * i / PARTICLES;
            paint.setColor(COLORS[i % COLORS.length]);
            // setColor also replaces the alpha, so the fade has to be applied again after each
            // colour change.
            paint.setAlpha((int) (255 * (1f - progress)));
            // Example: with a radius of 100 at progress 0.5, the dots are 50 px out with radius 6
            // and alpha 127; at progress 1 they are 100 px out with radius 1 and alpha 0.
            float distance = radius * progress;
            canvas.drawCircle(cx + (float) (Math.cos(angle) * distance), cy + (float) (Math.sin(angle) * distance),
                    radius / 10f * (1f - progress) + 1f, paint);
        }
    }
}
