// Small replacement for the common library's app filter: foreground packages on which the
// floating bubble never shows (this app itself and the system UI: shade, recents).
package com.android.commonlib.filter;

import android.content.Context;

public class AppFilter {

    public static boolean isExcluded(Context context, String packageName) {
        return context.getPackageName().equals(packageName) || "com.android.systemui".equals(packageName);
    }
}
