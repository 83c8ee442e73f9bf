/*
 * Reads and writes per-package boost choices through the behavior content provider's
 * boost_behavior URI. saveBehavior first tries an insert and, when the unique pkg_name constraint
 * rejects it, falls back to updateBehavior, which looks up the existing row id by package name and
 * updates that row. The two read methods return every stored package name, or every name mapped to
 * its 0 or 1 state, and give null when the context is null or the query fails.
 */
package com.belbenia.cleaner.behavior;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BehaviorDao {
    /**
     * @description: save the behavior of boost items, updating the existing row when the package is already stored.
     * @param: context, the package name, the state of the item (0 or 1)
     * @return: 1 when success, 0 when the update failed, -1 on invalid input or error
     */
    public static int saveBehavior(Context context, String pkgName, int state) {
        int ret = -1;
        // Only states 0 and 1 are stored; a null context or empty package name also returns -1
        // without touching the provider.
        if (context == null || TextUtils.isEmpty(pkgName) || (state != 1 && state != 0)) {
            ret = -1;
        } else {
            final ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();

            values.put("pkg_name", pkgName);
            values.put("is_checked", state);

            try {
                resolver.insert(BehaviorContract.boostBehaviorUri, values);
                ret = 1;
            } catch (SQLiteConstraintException e) {
                // Any update count of zero or more counts as success: an update that matched no
                // row still gives 1, and only the -1 from a failed update gives 0.
                if (updateBehavior(context, values) >= 0) {
                    ret =  1;
                } else {
                    ret =  0;
                }
            } catch (Exception e) {
                // 插入失败，返回-1
            }

        }
        return ret;
    }

    private static int updateBehavior(Context context, ContentValues values) {
        int ret = -1;
        if (context != null) {
            final ContentResolver resolver = context.getContentResolver();
            Cursor query = null;
            int id = 0;
            final String where = "pkg_name" + "=?";
            final String[] projection = {BaseColumns._ID};
            query = resolver.query(BehaviorContract.boostBehaviorUri, projection, where,
                    new String[]{values.getAsString("pkg_name")}, null);

            if (query != null && query.moveToFirst()) {
                // pkg_name is unique, so at most one row matches; if none does, id stays 0.
                do {
                    id = query.getInt(query.getColumnIndex(BaseColumns._ID));
                } while (query.moveToNext());
            }
            if (query != null) {
                query.close();
            }

            // The row is chosen by idWhere, e.g. "_id=5", the same id that the URI names.
            final Uri uri = BehaviorContract.BoostBehaviorColumns.buildItemUri(String.valueOf(id));
            // With id 0 no row matches, since AUTOINCREMENT ids start at 1, and update returns 0.
            final String idWhere = BaseColumns._ID + "=" + id;

            try {
                // Returns the provider's count of changed rows, normally 1; -1 stays only when the
                // update throws or the context is null.
                ret = resolver.update(uri, values, idWhere, null);
            } catch (Exception e) {
                // 更新失败，返回-1
            }
        }

        return ret;
    }

    /**
     * @description: get the whole pkgnames from db. When failed, return null.
     * @param: context
     * @return: the string list of pkgNames
     */
    public static List<String> getPackageNames(Context context) {
        List<String> nameList = null;
        if (context == null) {
            nameList = null;
        } else {
            // A context with no stored rows gives an empty list, not null.
            nameList = new ArrayList<>();
            final ContentResolver resolver = context.getContentResolver();
            Cursor query = null;
            final String[] projection = {BehaviorContract.BoostBehaviorColumns.PKG_NAME};

            try {
                query = resolver.query(BehaviorContract.boostBehaviorUri, projection, null, null, null);

                if (query != null && query.moveToFirst()) {
                    do {
                        nameList.add(query.getString(query.getColumnIndex(BehaviorContract.BoostBehaviorColumns.PKG_NAME)));
                    } while (query.moveToNext());
                }
            } catch (Exception e) {
                // Names read before the failure are discarded, so callers see either a full list
                // or null.
                nameList = null;
            } finally {
                if (query != null) {
                    query.close();
                }
            }

        }
        return nameList;
    }

    /**
     * Builds a map from package name to its stored state; a null context or failed query returns
     * null, and an empty table gives an empty map.
     */
    public static HashMap<String, Integer> getPackageStates(Context context) {
        HashMap<String, Integer> packageStateMap = null;
        if (context == null) {
            packageStateMap = null;
        } else {
            packageStateMap = new HashMap<>();
            final ContentResolver resolver = context.getContentResolver();
            Cursor query = null;
            final String[] projection = {
                    BehaviorContract.BoostBehaviorColumns.PKG_NAME,
                    BehaviorContract.BoostBehaviorColumns.STATE,
            };

            try {
                query = resolver.query(BehaviorContract.boostBehaviorUri, projection, null, null, null);

                if (query != null) {
                    if (query.moveToFirst()) {
                        String pkgName;
                        int state;

                        do {
                            pkgName = query.getString(query.getColumnIndex(BehaviorContract.BoostBehaviorColumns.PKG_NAME));
                            state = query.getInt(query.getColumnIndex(BehaviorContract.BoostBehaviorColumns.STATE));

                            // Keys are unique in the table, so no entry is overwritten.
                            packageStateMap.put(pkgName, state);
                        } while (query.moveToNext());
                    }
                }
            } catch (Exception e) {
                packageStateMap = null;
            } finally {
                if (query != null) {
                    query.close();
                }
            }

        }
        return packageStateMap;
    }
}
