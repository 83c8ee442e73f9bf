/*
 * Writes the SCREEN_OFF_TIMEOUT system setting when the app is permitted to, and drops any error.
 */
package com.belbenia.cleaner.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The system screen-off timeout, which the boost cover lengthens while it runs.
 */
public final class ScreenTimeout {

    /** Sets the timeout in ms when the app may write system settings; otherwise does nothing. */
    public static void setScreenOffTimeout(Context context, long millis) {
        try {
            // From Android 6 the WRITE_SETTINGS grant is checked first. millis is cast to int, so
            // any value above Integer.MAX_VALUE wraps.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)) {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, (int) millis);
            }
        } catch (Exception e) {
        }
    }
}
