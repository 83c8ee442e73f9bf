/*
 * Loads properties once into a lazily created singleton and answers key lookups from them. reload
 * builds a fresh instance after the file has been replaced, and the static load is also used by
 * the launcher config classes.
 */
package com.belbenia.global.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Key/value settings from "global.prop": the copy the update engine downloaded into the app's
 * files folder, else the one bundled in assets.
 */
public final class GlobalProp {
    private static final String FILE = "global.prop";
    /**
     * volatile makes the double-checked creation publish a fully built instance to other threads.
     */
    private static volatile GlobalProp instance;
    private final Properties props;

    private GlobalProp(Context context) {
        props = load(context, FILE);
    }

    public static GlobalProp getInstance(Context context) {
        if (instance == null) {
            synchronized (GlobalProp.class) {
                if (instance == null) {
                    // The application context is kept, so no activity stays referenced.
                    instance = new GlobalProp(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static boolean isPropFile(String name) {
        return FILE.equals(name);
    }

    public static void reload(Context context) {
        synchronized (GlobalProp.class) {
            // An instance that a caller already holds keeps its old values; only later getInstance
            // calls see the new file.
            instance = new GlobalProp(context.getApplicationContext());
        }
    }

    public String get(String key) {
        // A key the file lacks gives null.
        return props.getProperty(key);
    }

    /** Reads a ".prop" file, downloaded copy first; a missing file gives no keys. */
    public static Properties load(Context context, String name) {
        Properties props = new Properties();
        File file = context.getFileStreamPath(name);
        // A regular file in the files folder wins; otherwise the asset with the same name is
        // opened.
        try (InputStream in = file.isFile() ? new FileInputStream(file) : context.getAssets().open(name)) {
            props.load(in);
        } catch (Exception ignored) {
        }
        return props;
    }
}
