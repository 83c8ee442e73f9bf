/*
 * Reads the floating-window preferences through PrefUtils and the smart-lock state from the
 * LockerManager instance; nothing here writes them.
 */
package com.belbenia.cleaner.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.belbenia.global.utils.PrefUtils;

import org.saturn.sdk.locker.LockerManager;

/**
 * State of the floating-window settings (written by SettingActivity and BoosterApplication).
 */
public class OverlaySettings {

    /** The user's floating-window switch. */
    public static boolean isFloatWindowOpen(Context context) {
        // Defaults to false when the key has never been written.
        return PrefUtils.getBoolean(context, "sp_key_is_open_float_window", false);
    }

    /** The switch is on and, from Android 6 on, the app may draw over other apps. */
    public static boolean isOverlayEnabled(Context context) {
        // The SDK check short-circuits first, so canDrawOverlays, which Android 6 added, is never
        // called on older releases, where the switch alone decides.
        return isFloatWindowOpen(context)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context));
    }

    public static boolean isShowInDesktop(Context context) {
        // Unlike the floating-window switch, this one defaults to true.
        return PrefUtils.getBoolean(context, "sp_key_is_show_in_desktop", true);
    }

    /** The smart (charging) lock switch: one setting, kept by the locker, under each name the callers use. */
    public static boolean isSmartLockOpen(Context context) {
        return LockerManager.getInstance(context).isLockerEnabled();
    }

    public static boolean isSmartLockEnabled(Context context) {
        return isSmartLockOpen(context);
    }

    public static boolean isChargingLockerEnabled(Context context) {
        return isSmartLockOpen(context);
    }
}
