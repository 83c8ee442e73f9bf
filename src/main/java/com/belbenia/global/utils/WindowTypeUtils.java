/*
 * Chooses the overlay window type by Android version.
 */
package com.belbenia.global.utils;

import android.os.Build;
import android.view.WindowManager;

/**
 * Window type for the app's overlays: Android 8 and later refuse the old phone, alert and toast
 * types for apps and take TYPE_APPLICATION_OVERLAY instead.
 */
public class WindowTypeUtils {

    public static int getWindowType(boolean toast) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The toast flag has no effect from Android 8 on.
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return toast ? WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_PHONE;
    }
}
