// Small replacement for the app-lock library (com.doit.aar.applock): app lock can work when the
// app may read usage stats. requestUsageAccess opens the system's usage-access screen with a guide
// toast and sends "usagestats_activate" to this app once the access is granted (checked each
// second for two minutes).
package com.doit.aar.applock.checker;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.Toast;

public class AppLockChecker {

    public static boolean isAvailable(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return ops != null && ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean hasUsageAccess(Context context) {
        return isAvailable(context);
    }

    public static void requestUsageAccess(Context context, String guideText) {
        final Context appContext = context.getApplicationContext();
        try {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        } catch (Exception ignored) {
        }
        Toast.makeText(appContext, guideText, Toast.LENGTH_LONG).show();
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            private int checks;

            @Override
            public void run() {
                if (isAvailable(appContext)) {
                    appContext.sendBroadcast(new Intent("usagestats_activate").setPackage(appContext.getPackageName()));
                } else if (++checks < 120) {
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }
}
