/*
 * Serves the boost_behavior table of the behavior database to content resolvers. onCreate opens
 * one writable database and builds the URI matcher, and every later call uses both, so nothing
 * here works before onCreate has run. Collection URIs take query, insert and bulk insert, while
 * item URIs ending in a row id take query, update and delete; rubbish_behavior URIs are matched
 * but rejected or left without a table.
 */
package com.belbenia.cleaner.behavior;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class BehaviorProvider extends ContentProvider {
    private BehaviorDbHelper dbHelper;
    /**
     * Static, so it is shared by all instances and replaced by whichever instance runs onCreate
     * last.
     */
    private static UriMatcher uriMatcher;
    private SQLiteDatabase database;

    private static final int BOOST_BEHAVIOR = 100;
    private static final int RUBBISH_BEHAVIOR = 101;
    private static final int BOOST_BEHAVIOR_ITEM = 102;
    private static final int RUBBISH_BEHAVIOR_ITEM = 103;

    @Override
    public boolean onCreate() {
        dbHelper = new BehaviorDbHelper(getContext());
        database = dbHelper.getWritableDatabase();

        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(BehaviorContract.AUTHORITY, "boost_behavior", BOOST_BEHAVIOR);
        matcher.addURI(BehaviorContract.AUTHORITY, "boost_behavior/*", BOOST_BEHAVIOR_ITEM);
        matcher.addURI(BehaviorContract.AUTHORITY, "rubbish_behavior", RUBBISH_BEHAVIOR);
        matcher.addURI(BehaviorContract.AUTHORITY, "rubbish_behavior/*", RUBBISH_BEHAVIOR_ITEM);

        uriMatcher = matcher;
        return true;
    }

    @Override
    public String getType(Uri uri) {
        String uriStr = null;
        switch (uriMatcher.match(uri)) {
            case BOOST_BEHAVIOR:
                uriStr = BehaviorContract.BoostBehaviorColumns.CONTENT_TYPE;
                break;
            case BOOST_BEHAVIOR_ITEM:
                uriStr = BehaviorContract.BoostBehaviorColumns.CONTENT_ITEM_TYPE;
                break;
            default:
                // rubbish_behavior URIs match a code but have no MIME type and fall here along
                // with unknown ones.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return uriStr;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor = null;
        int code = uriMatcher.match(uri);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (code) {
            case BOOST_BEHAVIOR:
                qb.setTables("boost_behavior");
                break;
            case BOOST_BEHAVIOR_ITEM:
                qb.setTables("boost_behavior");
                // Restricts to the URI's row id as a quoted literal, e.g. _id='5', combined with
                // any caller selection by AND.
                qb.appendWhere("_id=");
                qb.appendWhereEscapeString(BehaviorContract.BoostBehaviorColumns.getRowId(uri));
                break;
            default:
                // Other URIs set no table; if the query throws, the error is swallowed and null is
                // returned.
                break;
        }

        try {
            cursor = qb.query(database,
                              projection,
                              selection,
                              selectionArgs,
                              null,
                              null,
                              sortOrder);
        } catch (Exception e) {

        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        final String idStr;
        switch (uriMatcher.match(uri)) {
            case BOOST_BEHAVIOR:
                // insertOrThrow lets a duplicate pkg_name surface as SQLiteConstraintException,
                // which BehaviorDao catches to switch to an update.
                long id = database.insertOrThrow("boost_behavior", null, contentValues);
                idStr = String.valueOf(id);
                // The returned URI names the new row, e.g. boost_behavior/7 for row id 7.
                uri = BehaviorContract.BoostBehaviorColumns.buildItemUri(idStr);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return uri;
    }

    /**
     * @description: Add this method used for quick batch insert operation.
     * @return: the affected row counts, 0 for no values, -1 when failed
     * @see android.content.ContentProvider#bulkInsert(android.net.Uri,
     *      android.content.ContentValues[])
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {

        int retValue = -1;
        if ((values == null) || (values.length == 0)) {
            // An empty or null array returns 0 before the URI is checked.
            return 0;

        }

        switch (uriMatcher.match(uri)) {
            case BOOST_BEHAVIOR: {
                boolean doneTransaction = false;
                // All rows are inserted in one transaction: either every value is stored or none
                // is.
                database.beginTransaction();
                try {
                    long retId;
                    for (ContentValues value : values) {
                        retId = database.insert("boost_behavior", null, value);
                        // insert reports failure as -1 rather than throwing, so this check turns
                        // it into an exception that skips setTransactionSuccessful and rolls
                        // everything back; e.g. three values whose second repeats a stored package
                        // keep none and return -1.
                        if (retId <= 0) {
                            String msg = "Failed to insert row into " + uri;
                            throw new SQLException(msg);
                        }
                    }
                    database.setTransactionSuccessful();
                    doneTransaction = true;
                    if (getContext() != null) {
                        // Observers are notified only after a fully successful batch.
                        getContext().getContentResolver().notifyChange(uri, null);
                    }
                } catch (Exception e) {
                    doneTransaction = false;
                } finally {
                    database.endTransaction();
                }
                if (doneTransaction) {
                    retValue =  values.length;
                }
                break;
            }
            default:
                // Any URI other than the collection URI returns -1 without touching the database.
                break;
        }
        return retValue;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int affectRows = 0;

        // Only item URIs are accepted; the collection URI and rubbish_behavior URIs throw
        // IllegalArgumentException.
        switch (uriMatcher.match(uri)) {
            case BOOST_BEHAVIOR_ITEM:
                // Rows are chosen by where and whereArgs; with no where, the row is the one whose
                // id the URI names.
                if (TextUtils.isEmpty(where)) {
                    where = "_id=?";
                    whereArgs = new String[]{BehaviorContract.BoostBehaviorColumns.getRowId(uri)};
                }
                // Returns the number of rows removed, 0 if the id or where matched nothing.
                affectRows = database.delete("boost_behavior", where, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return affectRows;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String where, String[] whereArgs) {
        int affectRows = 0;

        // Only item URIs are accepted here too; others throw.
        switch (uriMatcher.match(uri)) {
            case BOOST_BEHAVIOR_ITEM:
                // As with delete, where and whereArgs pick the rows, else the URI's id.
                if (TextUtils.isEmpty(where)) {
                    where = "_id=?";
                    whereArgs = new String[]{BehaviorContract.BoostBehaviorColumns.getRowId(uri)};
                }
                // BehaviorDao passes _id=N as where, so its rows are chosen by that clause rather
                // than the URI path.
                affectRows = database.update("boost_behavior", contentValues, where, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return affectRows;
    }
}
