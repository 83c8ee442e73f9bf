/*
 * Exposes one SQLite table through a content provider. Every operation ignores the uri, acts on
 * that table, and passes selection, arguments and sort order straight to SQLite. The helper is
 * created in onCreate, while the database file is opened on the first query or write.
 */
package com.belbenia.cleaner.model.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Boost history: one row per app that a boost stopped, with its memory (KB) and the day.
 */
public class BoostDb extends ContentProvider {

    public static final class Table {
        public static final String NAME = "boost_history";
        public static final Uri CONTENT_URI = Uri.parse("content://com.belbenia.cleaner.boost.provider/" + NAME);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The schema is version 1 with an empty onUpgrade, so raising the version leaves the
        // existing table unchanged.
        helper = new SQLiteOpenHelper(getContext(), "boost.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // memory is an INTEGER column and boostTime is TEXT, so the day is stored and
                // compared as a string.
                db.execSQL("CREATE TABLE " + Table.NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " packageName TEXT, memory INTEGER, boostTime TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // There is no group or having clause; a null projection returns every column.
        return helper.getReadableDatabase().query(Table.NAME, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(Table.NAME, null, values);
        // SQLiteDatabase.insert returns -1 on failure, which becomes a null uri; otherwise the new
        // row id is appended, for example .../boost_history/7.
        return id < 0 ? null : ContentUris.withAppendedId(Table.CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(Table.NAME, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(Table.NAME, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Always returns the directory type, because no single-row uri is handled separately.
        return "vnd.android.cursor.dir/" + Table.NAME;
    }
}
