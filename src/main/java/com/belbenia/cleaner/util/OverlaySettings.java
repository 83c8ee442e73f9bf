package com.belbenia.cleaner.util;

import android.content.Context;

import com.belbenia.global.utils.PrefUtils;

/**
 * State of the floating-window settings (written by SettingActivity and BoosterApplication).
 */
public class OverlaySettings {

    public static boolean isOverlayEnabled(Context context) {
        return PrefUtils.getBoolean(context, "sp_key_is_open_float_window", false);
    }

    public static boolean isShowInDesktop(Context context) {
        return PrefUtils.getBoolean(context, "sp_key_is_show_in_desktop", false);
    }
}
