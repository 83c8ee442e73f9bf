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

    public static AdConfig getInstance(Context context) {
        return INSTANCE;
    }

    public int getInt(String key, int def) {
        this.key = key;
        return def;
    }
}
