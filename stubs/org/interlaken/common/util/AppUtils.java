// Small replacement for the interlaken common library's app helper: this app's version code.
package org.interlaken.common.util;

import android.content.Context;

public final class AppUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
