// Small replacement for the app-lock library (com.doit.aar.applock): whether app lock is on.
package com.doit.aar.applock.utils;

import android.content.Context;

import com.doit.aar.applock.share.AppLockSharePref;

public class AppLockStatus {

    public static boolean isEnabled(Context context) {
        return AppLockSharePref.getBoolean(context, "key_app_lock_enabled", false);
    }
}
