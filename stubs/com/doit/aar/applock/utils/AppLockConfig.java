// Small replacement for the app-lock library (com.doit.aar.applock): the stored monitor and password types.
package com.doit.aar.applock.utils;

import android.content.Context;

import com.doit.aar.applock.share.AppLockSharePref;

public class AppLockConfig {

    public static int getMonitorType(Context context) {
        return AppLockSharePref.getInt(context, "key_monitor_type", 0);
    }

    public static int getPasswordType(Context context) {
        return AppLockSharePref.getInt(context, "key_password_type", 0);
    }
}
