// Stand-in for the call-screen SDK's preferences: the settings switch is kept in one
// SharedPreferences file.
package org.enceladus.callshow.module;

import android.content.Context;

public final class CallShowPrefs {
    private static final String FILE = "callshow_prefs";

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
