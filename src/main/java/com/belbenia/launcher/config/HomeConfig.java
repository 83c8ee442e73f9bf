/*
 * Holds the keys of one property file in a static field that stays null until reload runs. reload
 * uses GlobalProp.load, which prefers the downloaded copy and falls back to the bundled asset.
 */
package com.belbenia.launcher.config;

import android.content.Context;

import com.belbenia.global.utils.GlobalProp;

import java.util.Properties;

/**
 * Settings from "home_config.prop", which the update engine may replace; reload re-reads it.
 */
public final class HomeConfig {
    private static final String FILE = "home_config.prop";
    /**
     * Package-private, so only the config package reads it; it is replaced, never changed in
     * place.
     */
    static Properties props;

    public static boolean isConfigFile(String name) {
        // Exact name match, so a caller can tell whether a file belongs here.
        return FILE.equals(name);
    }

    public static void reload(Context context) {
        props = GlobalProp.load(context, FILE);
    }
}
