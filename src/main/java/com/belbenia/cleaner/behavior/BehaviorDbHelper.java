/*
 * Creates the behavior SQLite database at version 2, holding the boost_behavior table in which
 * each package name may appear only once.
 */
package com.belbenia.cleaner.behavior;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class BehaviorDbHelper extends SQLiteOpenHelper {

    public BehaviorDbHelper(Context context) {
        super(context, "behavior.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE boost_behavior "
                   + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                   + "pkg_name TEXT NOT NULL,"
                   + "is_checked INTEGER NOT NULL,CONSTRAINT pkg_constraint UNIQUE (pkg_name))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only an upgrade from version 1 rebuilds the tables, dropping all stored rows; any other
        // old version is left as it is.
        if (oldVersion == 1 && oldVersion < newVersion) {

            db.execSQL("DROP TABLE IF EXISTS boost_behavior");
            db.execSQL("DROP TABLE IF EXISTS rubbish_behavior");

            onCreate(db);
        }
    }
}
