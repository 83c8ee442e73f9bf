// Small replacement for the app-lock library (com.doit.aar.applock): the stored password-recovery type.
package com.doit.aar.applock.utils;

import android.content.Context;

import com.doit.aar.applock.share.AppLockSharePref;

public class RecoveryTypeUtils {

    public static String getRecoveryType(Context context) {
        return AppLockSharePref.getString(context, "key_recovery_type", "");
    }
}
