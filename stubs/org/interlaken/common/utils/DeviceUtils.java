// Small replacement for the interlaken common library's device helper: the Android id.
package org.interlaken.common.utils;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtils {

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
