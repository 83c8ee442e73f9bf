/*
 * Thin wrappers that pass null as prefName to SharePrefUtils, so every key lives in the provider's
 * default preferences. Several names are aliases of one another: getBool, setBool, setBoolean,
 * setInt and setLong only forward.
 */
package com.belbenia.global.utils;

import android.content.Context;

/**
 * The app's default preferences, shared by all processes (see SharePrefUtils).
 */
public class PrefUtils {

    public static boolean getBoolean(Context context, String key, boolean def) {
        // The default comes back when the provider has no value or the query fails.
        return SharePrefUtils.getBoolean(context, key, null, def);
    }

    /**
     * Alias of getBoolean.
     */
    public static boolean getBool(Context context, String key, boolean def) {
        return getBoolean(context, key, def);
    }

    public static int getInt(Context context, String key, int def) {
        return SharePrefUtils.getInt(context, key, null, def);
    }

    public static long getLong(Context context, String key, long def) {
        return SharePrefUtils.getLong(context, key, null, def);
    }

    public static String getString(Context context, String key, String def) {
        return SharePrefUtils.getString(context, key, null, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // The Boolean boxing makes SharePrefUtils store it under the boolean type.
        SharePrefUtils.put(context, key, null, value);
    }

    /**
     * Alias of putBoolean.
     */
    public static void setBool(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    /**
     * Alias of putBoolean.
     */
    public static void setBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        SharePrefUtils.put(context, key, null, value);
    }

    /**
     * Alias of putInt.
     */
    public static void setInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void putLong(Context context, String key, long value) {
        SharePrefUtils.put(context, key, null, value);
    }

    /**
     * Alias of putLong.
     */
    public static void setLong(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        // The static type String sends this value down SharePrefUtils' string branch.
        SharePrefUtils.put(context, key, null, value);
    }
}
