// Small replacement for the app-lock library (com.doit.aar.applock): app lock can work when the
// app may read usage stats.
package com.doit.aar.applock.checker;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

public class AppLockChecker {

    public static boolean isAvailable(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return ops != null && ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
