/*
 * Decides from the time stored under sp_key_last_junk_clean and the app's clean cool-down.
 */
package com.selritec.cache.scanner.base;

import android.content.Context;

import com.selritec.engine.api.CacheManager;

/**
 * The junk screen is protected for the clean cool-down after it was last opened.
 */
public final class ScanProtection {

    public static boolean isDisabled(Context context) {
        CacheManager.CacheCallback callback = CacheManager.getInstance().getCallback();
        if (callback == null) {
            return true;
        }
        long last = callback.getPrefsStore().getLong(context, "sp_key_last_junk_clean");
        // Returns true when there is no callback, or when more than getCleanCooldownMs has passed
        // since the stored time: with a cool-down of 600,000 ms and 700,000 ms elapsed, it returns
        // true.
        return System.currentTimeMillis() - last > callback.getCleanCooldownMs();
    }
}
