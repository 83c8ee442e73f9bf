/*
 * Turns a config file name into the section name that ConfigReader looks up, and reads int values
 * from that section, with the caller's default.
 */
package com.belbenia.launcher.prop;

import android.content.Context;

import com.remote.config.base.ConfigReader;

/**
 * Values of one ".prop" config file (as a config update leaves it in the app's files folder),
 * with the caller's default for a value that is not there.
 */
public class PropFileConfig {
    protected final Context context;
    private final String section;

    public PropFileConfig(Context context, String fileName) {
        this.context = context;
        // Drops a trailing ".prop" (5 characters), so "launcher_prefs.prop" becomes section
        // "launcher_prefs"; any other name is used unchanged.
        this.section = fileName.endsWith(".prop") ? fileName.substring(0, fileName.length() - 5) : fileName;
    }

    public int getInt(String key, int def) {
        return ConfigReader.getInt(context, section, key, def);
    }
}
