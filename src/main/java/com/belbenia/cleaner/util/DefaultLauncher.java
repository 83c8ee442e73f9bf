/*
 * Resolves the activity that a HOME intent opens by default and returns its package name, treating
 * the system's own resolver as no default.
 */
package com.belbenia.cleaner.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.PackageManager;

/**
 * Finds the launcher that the HOME key opens.
 */
public final class DefaultLauncher {

    /** Package of the default HOME activity, or null when none or only the chooser is set. */
    public static String getDefaultHomePackage(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        // With no default chosen, resolveActivity returns the platform chooser, whose package is
        // "android", so that case returns null like a failed resolve.
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        return info.activityInfo.packageName;
    }
}
