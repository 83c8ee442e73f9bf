/*
 * Keeps one process-wide PropFileConfig bound to drawer_model.prop, created lazily from the
 * application context. getInstance uses double-checked locking on the volatile field.
 * resetInstance replaces the instance under the same lock, so later callers get a freshly built
 * object while references already handed out keep the old one.
 */
package com.valtaza.ads.prefs;

import android.content.Context;

import com.belbenia.launcher.prop.PropFileConfig;

public class DrawerPrefs extends PropFileConfig {
    private static volatile DrawerPrefs instance;

    private DrawerPrefs(Context context) {
        super(context, "drawer_model.prop");
    }

    public static DrawerPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (DrawerPrefs.class) {
                if (instance == null) {
                    instance = new DrawerPrefs(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void resetInstance(Context ctx) {
        synchronized (DrawerPrefs.class) {
            instance = new DrawerPrefs(ctx.getApplicationContext());
        }
    }

    /**
     * True only for the exact file name this config loads.
     */
    public static boolean isDrawerPrefsName(String name) {
        return "drawer_model.prop".equals(name);
    }
}
