/*
 * Defines the provider authority, the boost behavior table URI, its MIME types and column names,
 * and helpers that turn a row id into an item URI and back.
 */
package com.belbenia.cleaner.behavior;

import android.net.Uri;
import android.provider.BaseColumns;

public final class BehaviorContract {

    static final String AUTHORITY = "com.belbenia.cleaner.behavior.provider";
    public static final Uri authorityUri = Uri.parse("content://" + AUTHORITY);

    static final String PATH_BOOST_BEHAVIOR = "boost_behavior";

    public static final Uri boostBehaviorUri = Uri.withAppendedPath(authorityUri, PATH_BOOST_BEHAVIOR);

    public static final class BoostBehaviorColumns implements BaseColumns {

        /** MIME type for lists of boost behavior rows. */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd."
                        + AUTHORITY
                        + "."
                        + PATH_BOOST_BEHAVIOR;
        /** MIME type for a single boost behavior row. */
        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd."
                        + AUTHORITY
                        + "."
                        + PATH_BOOST_BEHAVIOR;

        public static final String PKG_NAME = "pkg_name";
        public static final String STATE = "is_checked";

        /**
         * @description: 生成指定ID对应行的uri
         * @param: 行对应的ID
         * @return: 对应行的uri
         */
        public static Uri buildItemUri(String itemId) {
            // The id is appended as already encoded, so it must not contain characters that need
            // escaping.
            return boostBehaviorUri.buildUpon().appendEncodedPath(itemId).build();
        }

        /**
         * @description: 取得对应行的ID
         * @param: uri
         * @return: 对应行的ID
         */
        public static String getRowId(Uri uri) {
            // Takes the second path segment: for the URI of row 5 the segments are boost_behavior
            // and 5, giving 5; a URI without an id segment throws.
            return uri.getPathSegments().get(1);
        }
    }
}
