/*
 * Keeps one eagerly created instance that holds the app's CacheCallback. setDelegate replaces the
 * callback, and until it is set getCallback returns null, which the engine's screens and stores
 * check before each use. onPageCreated and onPageDestroyed forward page visits to the callback and
 * do nothing when there is none.
 */
package com.selritec.engine.api;

import android.content.Context;

import java.util.List;

/**
 * The cache engine's link to the app: the app hands in its callback once, the engine's screens and
 * services reach it through getInstance().
 */
public final class CacheManager {

    public interface CacheCallback {
        String getSourceId();

        void recordVisit(Object page, boolean shouldUpdate);

        void recordLeave(Object page);

        /**
         * ScanOptions resolves the paths that don't start with "/" against the storage root.
         */
        List<String> readIgnoreList();

        void logEventName(String name);

        void openCleanUi(Context context);

        /**
         * The screens pass 1001 or 1002 from the junk screen and 1003 from the WhatsApp cleaner;
         * saved is the number of bytes freed.
         */
        void openResultPage(int channel, long saved);

        /**
         * Becomes ScanOptions.expireMs, which sets how long a scan result stays valid.
         */
        long getCacheExpireMs();

        /**
         * Becomes ScanOptions.maxLevel, the deepest level of folders the file walk enters.
         */
        int getFileIndexMaxLevel();

        PrefsStore getPrefsStore();

        String getCleanUrl();

        String getUploadUrl();

        /**
         * ScanProtection compares this with the time elapsed since sp_key_last_junk_clean.
         */
        long getCleanCooldownMs();

        void cancelCleanNotification();

        void logEvent(int event);

        void logEventOffset(int delta);

        String getListTag();

        String readDecodedFile(String name);

        void scheduleTask(String name, long when);
    }

    public interface PrefsStore {
        void putLong(Context context, String key, long val);

        long getLong(Context context, String key);

        void clearFlag(Context context, String key);

        boolean isFlagSet(Context context, String key);
    }

    public interface CacheListener {
    }

    private static final CacheManager instance = new CacheManager();

    private CacheCallback callback = null;

    public static void setDelegate(CacheCallback callback) {
        instance.callback = callback;
    }

    public static CacheManager getInstance() {
        return instance;
    }

    public CacheCallback getCallback() {
        return callback;
    }

    public void onPageCreated(Object page, boolean updateVisit) {
        if (callback != null) {
            callback.recordVisit(page, updateVisit);
        }
    }

    public void onPageDestroyed(Object page) {
        if (callback != null) {
            callback.recordLeave(page);
        }
    }
}
