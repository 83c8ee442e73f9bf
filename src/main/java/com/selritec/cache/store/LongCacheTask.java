/*
 * Collects freed bytes in memory with add, and save adds them to the total stored under
 * key_rubbish_cleaned_total; both methods lock the class.
 */
package com.selritec.cache.store;

import android.content.Context;

import com.selritec.engine.api.CacheManager;

/**
 * The running total of bytes that junk cleans have freed, kept through the app's prefs store.
 */
public final class LongCacheTask {

    static final String KEY_CLEANED_TOTAL = "key_rubbish_cleaned_total";

    private static long pendingCleaned = 0;

    public static synchronized void add(long cleaned) {
        pendingCleaned += cleaned;
    }

    public static synchronized void save(Context context) {
        CacheManager.CacheCallback callback = CacheManager.getInstance().getCallback();
        // Without a callback, or with nothing pending, the amount stays for a later save. For
        // example, a stored 500 plus a pending 200 stores 700, and pending goes back to 0.
        if (callback != null && pendingCleaned > 0) {
            CacheManager.PrefsStore store = callback.getPrefsStore();
            store.putLong(context, KEY_CLEANED_TOTAL, store.getLong(context, KEY_CLEANED_TOTAL) + pendingCleaned);
            pendingCleaned = 0;
        }
    }
}
