/*
 * Draws five translucent circles that climb from the bottom and wrap around, redrawing every 16 ms
 * while the public animating flag is true. Posting message 2 to the public handler, or calling
 * stopBubbles, clears the flag; only the message also calls onBubblesEnd.
 */
package com.belbenia.cleaner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Bubbles rising from the bottom while animating is true. Message 2 on handler ends them and
 * tells the callback.
 */
public class BubblesView extends View {

    public interface BubblesViewCallback {
        void onBubblesEnd();
    }

    public boolean animating;
    /**
     * Created without a looper argument, so it binds to the looper of the thread that builds the
     * view.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                stopBubbles();
                if (callback != null) {
                    callback.onBubblesEnd();
                }
            }
        }
    };
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] offsets = {0.1f, 0.45f, 0.8f, 0.25f, 0.65f};
    private float rise;
    private BubblesViewCallback callback;

    public BubblesView(Context context) {
        super(context);
        paint.setColor(0x66FFFFFF);
    }

    public void setBubblesViewCallback(BubblesViewCallback callback) {
        this.callback = callback;
    }

    public void stopBubbles() {
        animating = false;
        // Removing any pending message 2 keeps a delayed end from calling onBubblesEnd after a
        // direct stop.
        handler.removeMessages(2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!animating) {
            // Returning before another frame is scheduled ends the loop, and the invalidate in
            // stopBubbles clears the last bubbles drawn.
            return;
        }
        int w = getWidth(), h = getHeight();
        for (int i = 0; i < offsets.length; i++) {
            // Each bubble starts offsets[i] of the height above the bottom and wraps at the top:
            // with h 1000, offset 0.1 and rise 0, y is 1000 - 100 = 900.
            float y = h - ((rise + offsets[i] * h) % h);
            // Columns sit at 20, 35, 50, 65 and 80 percent of the width, with radii from 6 to 14
            // px.
            canvas.drawCircle(w * (0.2f + 0.15f * i), y, 6 + 2 * i, paint);
        }
        // rise grows by a hundredth of the height per frame, so each bubble wraps every 100
        // frames, about 1.6 s at the 16 ms delay.
        rise += h / 100f;
        postInvalidateDelayed(16);
    }
}
