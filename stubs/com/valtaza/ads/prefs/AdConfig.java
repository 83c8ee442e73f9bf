// Stand-in for the ad SDK's placement config: no config is pushed, so every value is the
// caller's default.
package com.valtaza.ads.prefs;

import android.content.Context;

public class AdConfig {

    public static class Prefs {
        public int getInt(String key, String subKey, int def) {
            return def;
        }
    }

    private static final AdConfig INSTANCE = new AdConfig();
    public final Prefs prefs = new Prefs();
    public String key = "";

    public Context context;
    public final RemoteConfig remoteConfig = new RemoteConfig();

    public static class RemoteConfig {
        public int getInt(Context context, String key, int def) {
            return def;
        }
    }

    /** No ad config file is pushed here. */
    public static boolean isConfigFile(String name) {
        return false;
    }

    public static void reload(Context context) {
    }

    public static AdConfig getInstance(Context context) {
        INSTANCE.context = context.getApplicationContext();
        return INSTANCE;
    }

    public int getInt(String key, int def) {
        this.key = key;
        return def;
    }
}
