/*
 * Package-manager lookups for other apps, plus one place that registers receivers in the right way
 * for each Android version. Each lookup turns a missing package into false, 0 or an empty set
 * instead of an exception.
 */
package com.belbenia.global.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;


import java.util.HashSet;
import java.util.Set;

/**
 * Installed-app checks, and registering receivers of the app's own broadcasts.
 */
public final class AppUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra data; the call only checks that the package exists.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The installed version code of the package, or 0 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The packages that the app with this uid must not have killed: its own. */
    public static Set<String> getIgnoredPackages(Context context, int callerUid) {
        Set<String> packages = new HashSet<>();
        // A uid that several packages share gives all of them; an unknown uid gives null, which
        // leaves the set empty.
        String[] own = context.getPackageManager().getPackagesForUid(callerUid);
        if (own != null) {
            for (String pkg : own) {
                packages.add(pkg);
            }
        }
        return packages;
    }

    /** From Android 13 a receiver of the app's own broadcasts must say it is not exported. */
    public static void registerOwnReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before Android 13 the two-argument form is used, which has no export flag.
            context.registerReceiver(receiver, filter);
        }
    }
}
