/*
 * Finds a string resource by its name at run time.
 */
package com.belbenia.global.utils;

import android.content.Context;

public final class ResUtils {
    /** The id of the string resource with this name, or 0 when there is none. */
    public static int getResId(Context context, String name) {
        // Only the app's own package and the string type are searched, so a name of another type
        // gives 0.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
