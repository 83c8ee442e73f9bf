// Stand-in for the uninstall-clean SDK's settings: keeps its on/off switch in SharedPreferences.
package com.mimas.uninstall;

import android.content.Context;

public final class UninstallCleanPrefs {
    private static final String FILE = "uninstall_clean_prefs";

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean("enable", false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean("enable", enabled).apply();
    }
}
