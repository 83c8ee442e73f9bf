/*
 * Full-screen transparent overlay that is added to the WindowManager on show() and removed on
 * hide(). The private shown flag, not the view's attachment state, answers isShown(), so repeated
 * show() calls add the view once and hide() only acts while the flag is set. Any touch, a back
 * key, the screen turning off, or a home or recent-apps press dismisses it. The home and
 * recent-apps presses are reported through HomeKeyMonitor, whose listener is attached in show()
 * and detached in hide().
 */
package com.belbenia.cleaner.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.belbenia.cleaner.R;
import com.belbenia.global.utils.WindowTypeUtils;

import org.interlaken.common.utils.SystemServiceHelper;

/**
 * 权限申请提示窗口
 */
public final class AuthorizationWindow extends FrameLayout {

    /**
     * Filled once in the constructor and reused by every addView call.
     */
    private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private final Handler handler = new Handler();
    private WindowManager windowManager;
    /**
     * Set by show() even when addView threw, so a following hide() still attempts removal and
     * unregisters the monitor.
     */
    private boolean shown;

    private HomeKeyMonitor homeKeyMonitor = null;
    /**
     * Both callbacks dismiss the overlay, and the monitor only holds this listener between show()
     * and hide().
     */
    private HomeKeyMonitor.HomeKeyListener homeKeyListener = new HomeKeyMonitor.HomeKeyListener() {
        @Override
        public void onHomeKeyPressed() {
            if (isShown())
                hide();
        }

        @Override
        public void onRecentAppsPressed() {
            if (isShown())
                hide();
        }
    };

    public AuthorizationWindow(Context context) {
        super(context);
        windowManager = (WindowManager) SystemServiceHelper.getSystemService(context, Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.authorization_window, this);
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.gravity = Gravity.TOP;
        layoutParams.type = WindowTypeUtils.getWindowType(false);
        // FLAG_NOT_TOUCH_MODAL passes touches outside the window to the windows behind it, and
        // FLAG_WATCH_OUTSIDE_TOUCH still reports them here as outside events, which the touch
        // listener also treats as a dismiss.
        int windowFlag = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.flags = windowFlag;
        // Lets the view hold focus so that back key events reach the key listener and onKeyDown.
        setFocusableInTouchMode(true);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                    hide();
                // Returning false lets the back event continue to later handlers, so onKeyDown may
                // call hide() again, which does nothing once the flag is cleared.
                return false;
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hide();
                // Consumes every touch, so the first event of any kind, including a down, closes
                // the overlay.
                return true;
            }
        });
        homeKeyMonitor = new HomeKeyMonitor(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            hide();
        return super.onKeyDown(keyCode, event);
    }

    public void show() {
        // Prevents adding the same view twice while the flag says it is already on screen.
        if (!isShown()) {
            try {
                windowManager.addView(this, layoutParams);
            } catch (Exception ignored) {
            }
        }
        shown = true;
        homeKeyMonitor.listener = homeKeyListener;
        homeKeyMonitor.register();
    }

    public void hide() {
        handler.removeCallbacks(hideRunnable);
        // Removal, unregistering and listener clearing happen only while shown, so extra hide()
        // calls are harmless.
        if (isShown()) {
            try {
                windowManager.removeView(this);
            } catch (Exception ignored) {
            }
            shown = false;
            homeKeyMonitor.unregister();
            homeKeyMonitor.listener = null;
        }
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(hideRunnable);
    }

    @Override
    public void onScreenStateChanged(int visibility) {
        super.onScreenStateChanged(visibility);
        // Turning the screen off closes the overlay.
        if (visibility == View.SCREEN_STATE_OFF) {
            hide();
        }
    }

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
}
