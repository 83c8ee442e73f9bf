/*
 * Reads and writes preferences through a content provider, so every process sees the same values.
 * Each call builds a URI from operation, value type and optional preference name. Reads come back
 * as text and are parsed by type, and a failing read or write is swallowed.
 */
package com.belbenia.global.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Named preferences shared by all processes through MutiProcessSharedPrefProvider.
 * A null prefName means the provider's default preferences.
 */
public class SharePrefUtils {

    private static final String AUTHORITY = "content://com.belbenia.cleaner.global.sharepref/";

    private static Uri uri(String op, String type, String prefName) {
        return Uri.parse(AUTHORITY + op + "/" + type + (prefName == null ? "" : "/" + prefName));
    }

    private static String get(Context context, String key, String prefName, String type, Object def) {
        String value = null;
        Cursor c = null;
        try {
            // The key travels in the selection argument and the default as text in the sort-order
            // argument, so the provider must read them from those places.
            c = context.getContentResolver().query(uri("get", type, prefName), null, key, null,
                    def == null ? null : String.valueOf(def));
            if (c != null && c.moveToFirst()) {
                // Only column 0 of the first row is read.
                value = c.getString(0);
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // null means no value, which the typed getters turn into their default.
        return value;
    }

    public static int getInt(Context context, String key, String prefName, int def) {
        String value = get(context, key, prefName, "integer", def);
        return value == null ? def : Integer.parseInt(value);
    }

    public static long getLong(Context context, String key, String prefName, long def) {
        String value = get(context, key, prefName, "long", def);
        return value == null ? def : Long.parseLong(value);
    }

    public static boolean getBoolean(Context context, String key, String prefName, boolean def) {
        String value = get(context, key, prefName, "boolean", def);
        // Any text other than "true", ignoring case, parses as false.
        return value == null ? def : Boolean.parseBoolean(value);
    }

    public static String getString(Context context, String key, String prefName, String def) {
        String value = get(context, key, prefName, "string", def);
        return value == null ? def : value;
    }

    public static void put(Context context, String key, String prefName, Object value) {
        ContentValues values = new ContentValues();
        // The type is chosen from the value's runtime class; Integer, Long and Boolean get their
        // own types, and everything else goes to the string branch.
        String type;
        if (value instanceof Integer) {
            type = "integer";
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            type = "long";
            values.put(key, (Long) value);
        } else if (value instanceof Boolean) {
            type = "boolean";
            values.put(key, (Boolean) value);
        } else {
            // A null value also lands here and is stored as a null string.
            type = "string";
            values.put(key, (String) value);
        }
        try {
            context.getContentResolver().update(uri("put", type, prefName), values, null, null);
        } catch (Exception e) {
        }
    }
}
