package com.belbenia.launcher.prefs;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * The launcher's prop-file config: key=value lines in "launcher_prefs.prop" in the app's files
 * folder, where pushed config files land. Each getInstance reads the file as it is then.
 */
public final class Prefs {

    public static final String FILE_NAME = "launcher_prefs.prop";

    private final Properties props = new Properties();

    private Prefs(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        } catch (Exception e) {
        }
    }

    public static Prefs getInstance(Context context) {
        return new Prefs(context);
    }

    public String getString(String key) {
        return props.getProperty(key);
    }

    public int getInt(String key, int def) {
        try {
            return Integer.parseInt(props.getProperty(key).trim());
        } catch (Exception e) {
            return def;
        }
    }
}
