// Small replacement for the app-lock library's preferences (com.doit.aar.applock): one private
// preferences file that the app-lock settings below read.
package com.doit.aar.applock.share;

import android.content.Context;
import android.content.SharedPreferences;

public class AppLockSharePref {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("applock_prefs", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
