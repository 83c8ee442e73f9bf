// Small replacement for the interlaken client info: a client id kept in preferences, the channel
// and the install state from the package manager.
package org.interlaken.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.util.UUID;

public final class ClientInfo {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("client_info", Context.MODE_PRIVATE);
    }

    public static String getClientId(Context context, String defaultValue) {
        return prefs(context).getString("client_id", defaultValue);
    }

    /** Replaces the stored id with a new one; an empty seed gives a random id. */
    public static void resetClientId(Context context, String seed) {
        String id = seed == null || seed.isEmpty() ? UUID.randomUUID().toString() : seed;
        prefs(context).edit().putString("client_id", id).apply();
    }

    /** The installer's package name, or "" when the app was not installed by a store. */
    public static String getChannelId(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null ? "" : installer;
        } catch (Exception e) {
            return "";
        }
    }

    /** True while the installed version is the first one (never updated). */
    public static boolean isNewInstall(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (Exception e) {
            return true;
        }
    }

    /** Background startup work is skipped until a client id exists. */
    public static boolean shouldSkipStartup(Context context) {
        return getClientId(context, null) == null;
    }
}
