// Stand-in for the task-manager SDK's string preference store (served across processes by the
// SDK): here one plain SharedPreferences file.
package com.power.taskmanager;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;

public final class TaskPrefs {
    private static final Binder binder = new Binder();

    /** The SDK serves these prefs to its other processes through this binder; here it serves nothing. */
    public static IBinder getBinder(Context context) {
        return binder;
    }

    private static final String FILE = "task_prefs";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getCacheSizeKey(String packageName) {
        return "cache_size_" + packageName;
    }

    /** Whether the boost screen asks for the accessibility service before boosting. */
    public static boolean shouldShowAuthorization(Context context) {
        return !"false".equals(getString(context, "show_authorization", "true"));
    }

    /** The key under which the time of the named scheduled task is kept. */
    public static String keyFor(String name) {
        return "task_time_" + name;
    }
}
