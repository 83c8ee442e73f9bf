package com.belbenia.global.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MutiProcessProvidersTest {

    private final ContentResolver resolver =
            RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void sharedPrefProviderPutsGetsAndClearsEachType() {
        checkProvider("com.belbenia.cleaner.global.sharepref", true);
    }

    @Test
    public void userSdkProviderPutsGetsAndClears() {
        checkProvider("com.belbenia.cleaner.user.sdk.sharepref", false);
    }

    private void checkProvider(String authority, boolean withStringSet) {
        Uri base = Uri.parse("content://" + authority);
        put(base, "long", "l", 7L);
        put(base, "integer", "i", 3);
        put(base, "string", "s", "text");
        put(base, "boolean", "b", true);
        // Every value comes back as text in column 0 whatever type it was stored as, so 7L reads
        // as "7" and true as "true".
        assertEquals("7", get(base, "long", "l", "0"));
        assertEquals("3", get(base, "integer", "i", "0"));
        assertEquals("text", get(base, "string", "s", null));
        assertEquals("true", get(base, "boolean", "b", "false"));
        // A key never written is expected to return the default passed as the sort order, here
        // "5", as a row rather than as an empty cursor.
        assertEquals("5", get(base, "integer", "missing", "5"));
        if (withStringSet) {
            // The set is written as one comma-joined string and read back as one row per element,
            // so "a,b" gives rows a and b; the HashSet makes their order irrelevant.
            put(base, "strings", "set", "a,b");
            Set<String> values = new HashSet<>();
            try (Cursor c = query(base, "strings", "set", null)) {
                while (c.moveToNext()) {
                    values.add(c.getString(0));
                }
            }
            assertEquals(new HashSet<>(java.util.Arrays.asList("a", "b")), values);
        }

        // clear with the key "s" as selection removes just that key: the string then reads as its
        // null default, while the integer stays "3".
        resolver.delete(base.buildUpon().appendPath("clear").appendPath("prefs").build(), "s", null);
        assertEquals(null, get(base, "string", "s", null));
        assertEquals("3", get(base, "integer", "i", "0"));
        // A null selection clears the whole prefs file, so the integer falls back to the default
        // "0".
        resolver.delete(base.buildUpon().appendPath("clear").appendPath("prefs").build(), null, null);
        assertEquals("0", get(base, "integer", "i", "0"));
        // The provider works on the app's own SharedPreferences file named by the last path
        // segment, so the cleared boolean is also gone from getSharedPreferences("prefs").
        assertFalse(RuntimeEnvironment.getApplication()
                .getSharedPreferences("prefs", 0).contains("b"));
        // An unknown type such as float is expected to be refused with a negative count rather
        // than an exception.
        assertTrue(resolver.update(base.buildUpon().appendPath("put").appendPath("float").build(),
                values("k", 1), null, null) < 0);
    }

    /**
     * Picks the typed ContentValues.put, so the provider receives a Long, Integer, Boolean or
     * String; any other object falls to the String cast and throws ClassCastException.
     */
    private ContentValues values(String key, Object value) {
        ContentValues values = new ContentValues();
        if (value instanceof Long) values.put(key, (Long) value);
        else if (value instanceof Integer) values.put(key, (Integer) value);
        else if (value instanceof Boolean) values.put(key, (Boolean) value);
        else values.put(key, (String) value);
        return values;
    }

    private void put(Uri base, String type, String key, Object value) {
        Uri uri = base.buildUpon().appendPath("put").appendPath(type).appendPath("prefs").build();
        // The update count is ignored here; only the float case checks it.
        resolver.update(uri, values(key, value), null, null);
    }

    private Cursor query(Uri base, String type, String key, String def) {
        Uri uri = base.buildUpon().appendPath("get").appendPath(type).appendPath("prefs").build();
        return resolver.query(uri, null, key, null, def);
    }

    private String get(Uri base, String type, String key, String def) {
        try (Cursor c = query(base, type, key, def)) {
            // "none" marks a cursor with no row, so it can be told apart from a row that holds
            // null or the default.
            return c.moveToFirst() ? c.getString(0) : "none";
        }
    }
}
