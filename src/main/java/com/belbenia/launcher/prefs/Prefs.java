/*
 * Loads the launcher prefs file again on every getInstance, so each Prefs holds the file as it was
 * at that moment. To see later changes to the file, a caller needs a new instance.
 */
package com.belbenia.launcher.prefs;

import android.content.Context;

import com.belbenia.global.utils.GlobalProp;

import java.util.Properties;

/**
 * The launcher's prop-file config "launcher_prefs.prop" (see GlobalProp.load), which holds the
 * open API's caller rules. Each getInstance reads the file as it is then.
 */
public final class Prefs {

    public static final String FILE_NAME = "launcher_prefs.prop";

    private final Properties props;

    private Prefs(Context context) {
        props = GlobalProp.load(context, FILE_NAME);
    }

    public static boolean isConfigFile(String name) {
        return FILE_NAME.equals(name);
    }

    /** getInstance reads the file each time, so an updated file needs no reload here. */
    public static void reload(Context context) {
    }

    public static Prefs getInstance(Context context) {
        return new Prefs(context);
    }

    public String getString(String key) {
        return props.getProperty(key);
    }

    /**
     * Any failure returns def: a missing key makes trim throw on null, and text that isn't a
     * number fails parsing, while " 5 " gives 5 after trim.
     */
    public int getInt(String key, int def) {
        try {
            return Integer.parseInt(props.getProperty(key).trim());
        } catch (Exception e) {
            return def;
        }
    }
}
