/*
 * Supplies CacheManager with this app's side of its callback contract. It records page visits and
 * leaves, and reads the scan ignore list and encoded files from config storage. It builds the
 * clean and upload URLs from remote config values, and routes finished cleans to the right result
 * page. It also forwards events to the stat and process logs. ProcessLog and PreferenceStore are
 * created on first use and then reused for every later call.
 */
package com.selritec.cache.support;

import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.codec.text.util.TextDecoder;
import com.power.process.log.ProcessLog;
import com.power.taskmanager.TaskPrefs;
import com.remote.config.base.ConfigReader;
import com.selritec.cache.scanner.base.RubbishScanningActivity;
import com.selritec.engine.api.CacheManager;
import com.belbenia.cleaner.cpu.ui.NotificationHelper;
import com.belbenia.cleaner.ui.BridgeLauncher;
import com.belbenia.global.utils.PrefUtils;
import com.belbenia.global.utils.StringListUtils;
import com.belbenia.launcher.stat.StatReporter;
import com.belbenia.plus.process.ProcessTracker;

import java.util.List;

import com.selvatia.taskmanager.config.ConfigFileHelper;

/**
 * 实现业务相关接口
 */
public final class CacheCleanDelegate implements CacheManager.CacheCallback {

    CacheManager.CacheListener cacheListener = null;
    ProcessLog processLog = null;
    private Context context = null;
    PreferenceStore prefsStore = null;

    public CacheCleanDelegate(Context context) {
        this.context = context;
    }

    @Override
    public final String getSourceId() {
        return "410";
    }

    @Override
    public final void recordVisit(Object page, boolean shouldUpdate) {
        // The page's class hash code is the key; recordLeave releases the same key, so visits and
        // leaves must pair per page class.
        ProcessTracker.acquire(page.getClass().hashCode());
        if (shouldUpdate) {
            PrefUtils.putLong(context, "sp_key_last_visit_time", System.currentTimeMillis());
        }
        // A scanning page always refreshes the last junk-clean time, whether or not shouldUpdate
        // was set.
        if (page instanceof RubbishScanningActivity) {
            PrefUtils.putLong(context, "sp_key_last_junk_clean",
                    System.currentTimeMillis());
        }
    }

    @Override
    public final void recordLeave(Object page) {
        ProcessTracker.release(page.getClass().hashCode(), context.getPackageName());
    }

    @Override
    public final List<String> readIgnoreList() {
        String text = null;
        List<String> paths = null;
        // Any read or parse failure leaves paths null, so callers get null rather than an empty
        // list.
        try {
            text = ConfigFileHelper.readFile(context, "scan_ignore.dat");
            paths = StringListUtils.parseLines(text);
        } catch (Exception e) {
        }
        return paths;
    }

    @Override
    public final void logEventName(String name) {
        if (processLog == null) {
            processLog = new ProcessLog(context);
        }
        processLog.log(name);
    }

    @Override
    public final void openCleanUi(Context ctx) {
        BridgeLauncher.startHome(ctx);
    }

    @Override
    public final void openResultPage(int channel, long saved) {
        // 1001 and 1002 both open the junk result page, differing only in backToHome (true or
        // false). 1003 opens the special-app page; any other channel opens nothing.
        switch (channel) {
            case 1001:
                RubbishCleanResultActivity.openRubbishResult(context, saved, true);
                break;
            case 1002:
                RubbishCleanResultActivity.openRubbishResult(context, saved, false);
                break;
            case 1003:
                SpecialAppCleanResultActivity.openSpecialResult(context, saved);
                break;
            default:
        }
    }

    @Override
    public final long getCacheExpireMs() {
        // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms (three days), which still fits in int
        // arithmetic before widening to long.
        final long CLEAN_CACHE_EXPIRE_TIME = 3 * 24 * 60 * 60 * 1000;
        return ConfigReader.getLong(context, "rubbish", "pkg_cache_expire", CLEAN_CACHE_EXPIRE_TIME);
    }

    @Override
    public final int getFileIndexMaxLevel() {
        return ConfigReader.getInt(context, "rubbish", "file_index_max_level", 4);
    }

    @Override
    public final CacheManager.PrefsStore getPrefsStore() {
        if (prefsStore == null) {
            prefsStore = new PreferenceStore();
        }
        return prefsStore;
    }

    @Override
    public final String getCleanUrl() {
        String url = null;
        // Both URLs need a host and a non-empty path key; if either is missing the method returns
        // null.
        String host = pickCleanHost();
        if (!TextUtils.isEmpty(host)) {
            String key = ConfigReader.getString(context, "rubbish", "cclean.pathapi", "");
            if (!TextUtils.isEmpty(key)) {
                url = "http://" + host + "/" + key;
            }
        }
        return url;
    }

    @Override
    public final String getUploadUrl() {
        String url = null;
        String host = pickCleanHost();
        if (!TextUtils.isEmpty(host)) {
            String key = ConfigReader.getString(context, "rubbish", "cclean.uploadapi", "");
            if (!TextUtils.isEmpty(key)) {
                url = "http://" + host + "/" + key;
            }
        }
        return url;
    }

    // Picks one of the configured hosts, chosen by the elapsed time
    private String pickCleanHost() {
        int hostCnt = ConfigReader.getInt(context, "rubbish", "cclean.host.cnt", -1);
        String hostKey = null;
        if (hostCnt > 0) {
            long ts = SystemClock.elapsedRealtime();
            long idx = ts % hostCnt;
            hostKey = "cclean.host" + idx;
            hostKey = ConfigReader.getString(context, "rubbish", hostKey, "");
        }
        return hostKey;
    }

    @Override
    public final long getCleanCooldownMs() {
        // 5 × 60 × 1000 = 300,000 ms, used when the config holds no cooldown value.
        final long CLEAN_PRI_INTERVAL = 5 * 60 * 1000;
        return ConfigReader.getLong(context, "rubbish", "rubbish_clean_cd", CLEAN_PRI_INTERVAL);
    }

    @Override
    public final void cancelCleanNotification() {
        if (context != null) {
            NotificationManager notificationManager = NotificationHelper.getNotificationManager(context);
            if (notificationManager != null) {
                notificationManager.cancel(1002);
            }
        }
    }

    @Override
    public final void logEvent(int event) {
        StatReporter.addCount(event);
    }

    @Override
    public final void logEventOffset(int delta) {
        // The delta is added to a fixed base, so a delta of 3 reports event 51239.
        StatReporter.report(51236 + delta);
    }

    @Override
    public final String getListTag() {
        return "MC-WhatsApp-List-0001";
    }

    @Override
    public final String readDecodedFile(String name) {
        String content = null;
        try {
            String cfg = ConfigFileHelper.readFile(context, name);
            // Returns null if the read or decode throws.
            content = TextDecoder.decode(cfg);
        } catch (Exception e) {
        }
        return content;
    }

    @Override
    public final void scheduleTask(String name, long when) {
        // The time is stored as a decimal string under a key derived from the task name.
        String key = TaskPrefs.keyFor(name);
        TaskPrefs.putString(context, key, String.valueOf(when));
    }
}
