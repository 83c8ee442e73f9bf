/*
 * Looks the package up in the package manager and returns its label as a String; an unknown
 * package throws NameNotFoundException to the caller, which RubbishScanningActivity catches.
 */
package com.selritec.util.app;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The label that an installed app shows.
 */
public final class AppNameResolver {

    public static String getLabel(Context context, String pkg) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        return pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
    }
}
