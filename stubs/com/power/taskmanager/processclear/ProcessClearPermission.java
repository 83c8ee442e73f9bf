// Stand-in for the task-manager library's permission check (small working replacement): from
// Android 5.1 the running apps can be listed only with usage access, the same grant that the
// app-lock library checks.
package com.power.taskmanager.processclear;

import android.content.Context;
import android.os.Build;

import com.doit.aar.applock.checker.AppLockChecker;

public class ProcessClearPermission {

    public static boolean isRequired() {
        return Build.VERSION.SDK_INT >= 22;
    }

    public static boolean isGranted(Context context) {
        return AppLockChecker.hasUsageAccess(context);
    }
}
