// Small replacement for the remote config library's reader. With no config server here it reads
// the section's values from the properties file "<section>.prop" in the app's files folder,
// where a config update would put them, and gives the default for any value that is not there.
package com.remote.config.base;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public final class ConfigReader {

    private static String get(Context context, String section, String key) {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(new File(context.getFilesDir(), section + ".prop"))) {
            props.load(in);
        } catch (Exception e) {
            return null;
        }
        return props.getProperty(key);
    }

    public static String getString(Context context, String section, String key, String def) {
        String value = get(context, section, key);
        return value == null ? def : value;
    }

    public static long getLong(Context context, String section, String key, long def) {
        try {
            return Long.parseLong(getString(context, section, key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int getInt(Context context, String section, String key, int def) {
        return (int) getLong(context, section, key, def);
    }

    public static float getFloat(Context context, String section, String key, float def) {
        try {
            return Float.parseFloat(getString(context, section, key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
