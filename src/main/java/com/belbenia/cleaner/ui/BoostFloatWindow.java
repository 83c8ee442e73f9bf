/*
 * Keeps one bubble attached to the window manager and, after the first tap, one panel, both
 * created with the application context. The Handler turns messages into show and hide calls on the
 * main thread. bubbleShown records whether the bubble is attached, so it is added and removed only
 * once. Drag end and rotation both call onDragging(true), which snaps the bubble to a screen edge
 * and updates its layout.
 */
package com.belbenia.cleaner.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.WindowManager;

import com.belbenia.cleaner.util.ProcessCleaner;
import com.belbenia.global.utils.WindowTypeUtils;

/**
 * Process-wide owner of the floating bubble (widget.BoostFloatView) and the boost panel
 * (ui.BoostFloatView) in the WindowManager. BoostFloatService sends message 8 to show the bubble
 * and 9 to hide it; a tap on the bubble opens the panel.
 */
public final class BoostFloatWindow implements com.belbenia.cleaner.widget.BoostFloatView.FloatCallback {
    private static BoostFloatWindow instance;

    final Context context;
    final WindowManager windowManager;
    /**
     * Passed to the bubble view's constructor; updateViewLayout in onDragging applies whatever it
     * holds.
     */
    final WindowManager.LayoutParams bubbleParams = new WindowManager.LayoutParams();
    final WindowManager.LayoutParams panelParams = new WindowManager.LayoutParams();
    com.belbenia.cleaner.widget.BoostFloatView bubble;
    BoostFloatView panel;
    boolean bubbleShown;

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8:
                    showBubble();
                    break;
                case 9:
                    hideBubble();
                    break;
            }
        }
    };

    private BoostFloatWindow(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        bubble = new com.belbenia.cleaner.widget.BoostFloatView(context, bubbleParams, screenWidth, this);
        bubbleParams.type = WindowTypeUtils.getWindowType(false);
        // Not focusable, so key input still goes to the app under the bubble.
        bubbleParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        bubbleParams.format = PixelFormat.TRANSLUCENT;
        bubbleParams.gravity = Gravity.TOP | Gravity.LEFT;
        bubbleParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        bubbleParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Starts at the right edge, half way down: on a 1080 × 1920 screen with a 120 px bubble it
        // sits at (960, 960).
        bubbleParams.x = screenWidth - bubble.getDisplayWidth();
        bubbleParams.y = context.getResources().getDisplayMetrics().heightPixels / 2;

        // The panel gets the same window type but no flags, so unlike the bubble it takes focus.
        panelParams.type = bubbleParams.type;
        panelParams.format = PixelFormat.TRANSLUCENT;
        panelParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        panelParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    public static BoostFloatWindow getInstance(Context context) {
        // The class lock ensures one instance per process, even when the first calls come from
        // several threads.
        synchronized (BoostFloatWindow.class) {
            if (instance == null) {
                instance = new BoostFloatWindow(context.getApplicationContext());
            }
            return instance;
        }
    }

    /** usage is the used share of memory, 0 to 1. */
    public void updateMemory(float usage) {
        bubble.setMemory(usage);
    }

    void showBubble() {
        // The memory figure is refreshed on every show message, even when the bubble is already
        // attached.
        updateMemory(new ProcessCleaner(context, null).getMemoryUsage());
        if (!bubbleShown) {
            // A failed add is swallowed and leaves bubbleShown false, so the next show message
            // tries again.
            try {
                windowManager.addView(bubble, bubbleParams);
                bubbleShown = true;
            } catch (Exception e) {
            }
        }
    }

    void hideBubble() {
        if (bubbleShown) {
            bubbleShown = false;
            windowManager.removeView(bubble);
        }
    }

    @Override
    public void onDragStart(int eventRawX) {
    }

    @Override
    public void onDragging(boolean endDrag) {
        if (endDrag) {
            // A released bubble sticks to the nearer side of the screen.
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Snaps by the bubble's centre: with a width of 1080 and a 100 px bubble, x = 400
            // gives 450 < 540 and moves to 0, while x = 600 gives 650 and moves to 980.
            bubbleParams.x = bubbleParams.x + bubble.getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - bubble.getWidth();
        }
        // While the bubble is hidden, only the params change; they are used when it is next added.
        if (bubbleShown) {
            windowManager.updateViewLayout(bubble, bubbleParams);
        }
    }

    @Override
    public void onClick() {
        // The panel is added to the window once and kept; later taps only call show on it, and
        // hideBubble does not remove it.
        if (panel == null) {
            panel = new BoostFloatView(context);
            windowManager.addView(panel, panelParams);
        }
        panel.show();
    }

    @Override
    public void onLongPress() {
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // A rotation changes the screen width, so the bubble is snapped again against the new
        // width.
        onDragging(true);
    }
}
