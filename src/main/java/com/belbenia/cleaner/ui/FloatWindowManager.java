/*
 * Keeps one process-wide helper holding layout parameters for a zero-width, full-height overlay
 * window and a height-change threshold. Its FloatView watches its own size: a height change larger
 * than the threshold sets or clears the shared landscape flag, and a flip calls
 * BoostFloatService.show. A configuration change recomputes the threshold through refresh and
 * makes the view skip the resize that follows.
 */
package com.belbenia.cleaner.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.android.commonlib.util.ScreenUtils;
import com.belbenia.global.utils.WindowTypeUtils;

import org.interlaken.common.utils.SystemServiceHelper;

public class FloatWindowManager {
    /**
     * Created on the first getInstance call and kept for the process, holding the context it was
     * first given.
     */
    private static FloatWindowManager instance = null;
    boolean landscape = false;
    WindowManager.LayoutParams layoutParams = null;
    boolean shown = false;
    /**
     * Used until computeThreshold reads the real display height.
     */
    private int screenHeight = 480;
    /**
     * Smallest height change, in pixels, that FloatView acts on; replaced in the constructor.
     */
    int threshold = 30;
    View floatView = null;
    WindowManager windowManager = null;
    Context context = null;

    private FloatWindowManager(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) SystemServiceHelper.getSystemService(this.context, Context.WINDOW_SERVICE);
        this.layoutParams = new WindowManager.LayoutParams();
        // No width but full height, so the view's height changes follow the available screen
        // height.
        this.layoutParams.width = 0;
        this.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.layoutParams.x = 0;
        this.layoutParams.type = WindowTypeUtils.getWindowType(false);
        // Not focusable and not touch-modal, so keys and touches outside this window go to other
        // windows.
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        this.layoutParams.format = PixelFormat.TRANSPARENT;
        this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        computeThreshold();
    }

    private void computeThreshold() {
        // Lower bound: status bar height plus 2 pixels.
        int base = ScreenUtils.getStatusBarHeight(this.context) + 2;
        try {
            this.screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
            // Example: a 1920 px display gives 240; with a 72 px status bar the base is 74, so the
            // threshold is 240, while a 480 px display's 60 would lose to the base.
            int ts = this.screenHeight / 8;
            if (ts <= base) {
                ts = base;
            }
            this.threshold = ts;
        } catch (Exception e) {
            // If reading the display metrics throws, only the base is used.
            this.threshold = base;
        }
    }

    /**
     * Recomputes the threshold on the shared instance, creating it with this context if none
     * exists yet.
     */
    static void refresh(Context context) {
        getInstance(context).computeThreshold();
    }

    public static FloatWindowManager getInstance(Context context) {
        FloatWindowManager floatWindowManager;
        synchronized (FloatWindowManager.class) {
            if (instance == null) {
                instance = new FloatWindowManager(context);
            }
            floatWindowManager = instance;
        }
        return floatWindowManager;
    }

    static final class FloatView extends View {
        // set after a configuration change so that the following resize is skipped
        boolean ignoreNextChange = false;

        public FloatView(Context context) {
            super(context);
        }

        @Override // android.view.View
        protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (this.ignoreNextChange) {
                this.ignoreNextChange = false;
                return;
            }
            FloatWindowManager manager = FloatWindowManager.getInstance(getContext());
            // A zero old or new height, as on the first layout, is not compared.
            if (oldh != 0 && h != 0) {
                int diff = Math.abs(oldh - h);
                boolean orgLandscape = manager.landscape;
                if (diff > manager.threshold) {
                    // A drop beyond the threshold sets the flag true and a rise clears it; with
                    // threshold 240, going from 1920 to 1080 is a drop of 840, so the flag becomes
                    // true.
                    if (oldh > h) {
                        manager.landscape = true;
                    } else {
                        manager.landscape = false;
                    }
                    // Show is called only on an actual flip, not on repeated shifts in the same
                    // direction.
                    if (orgLandscape != manager.landscape) {
                        BoostFloatService.show(manager.context);
                    }
                }
            }
        }

        @Override // android.view.View
        protected final void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            FloatWindowManager.refresh(getContext());
            // Set after refresh so the resize caused by this configuration change is skipped and
            // cannot flip the flag.
            this.ignoreNextChange = true;
        }
    }
}
