// Small replacement for the interlaken common library's process helpers (org.interlaken.common.utils).
package org.interlaken.common.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

public class ProcessNameUtils {

    public static String getProcessName() {
        return Application.getProcessName();
    }

    public static String getCurrentProcessName() {
        return getProcessName();
    }

    public static boolean isPackageAvailable(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
