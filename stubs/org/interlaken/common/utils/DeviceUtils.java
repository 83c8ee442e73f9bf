// Small replacement for the interlaken common library's device helper: the Android id, and
// whether the Android version is one that the app's promotions support (4.1 and later).
package org.interlaken.common.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public final class DeviceUtils {

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= 16;
    }
}
