/*
 * Wraps PackageManager queries and the TaskManagerUtils whitelist lookup in static helpers that
 * each take a Context.
 */
package com.belbenia.cleaner.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.power.taskmanager.TaskManagerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Installed packages, home launchers and the user whitelist.
 */
public class PackageUtils {

    public static List<PackageInfo> getInstalledPackages(Context context) {
        try {
            return context.getPackageManager().getInstalledPackages(0);
        } catch (Exception e) {
            // Any exception from the package manager gives an empty, modifiable list instead of a
            // failure.
            return new ArrayList<>();
        }
    }

    public static boolean isHomePackage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Checks every activity that handles HOME, not just the default one, so any installed
        // launcher counts.
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (info.activityInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInWhiteList(Context context, String packageName) {
        // An exact match against the package names in the whitelist.
        return TaskManagerUtils.getWhiteList(context).contains(packageName);
    }
}
