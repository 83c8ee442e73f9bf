// Stand-in for the ad SDK's preference helper: booleans in the named SharedPreferences file.
package org.saturn.stark.share;

import android.content.Context;

public final class StarkPrefs {
    public static boolean getBoolean(Context context, String key, String file, boolean defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, String file, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
