// Stand-in for the task-manager library's permission check (small working replacement): from
// Android 5.1 the running apps can be listed only with usage access (the app-ops
// GET_USAGE_STATS grant).
package com.power.taskmanager.processclear;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class ProcessClearPermission {

    public static boolean isRequired() {
        return Build.VERSION.SDK_INT >= 22;
    }

    public static boolean isGranted(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
