// Small replacement for the app-lock library's account helper: the first Google account on the device.
package com.doit.aar.applock.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public final class AccountUtils {
    /** The first Google account's name, or null when there is none or it may not be read. */
    public static String getGoogleAccount(Context context) {
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            return accounts.length > 0 ? accounts[0].name : null;
        } catch (Exception e) {
            return null;
        }
    }
}
