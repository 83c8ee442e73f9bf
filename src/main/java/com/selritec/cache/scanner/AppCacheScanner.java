/*
 * Keeps a per-package map of the latest scan results, shared by every instance and filled from
 * CacheWriter's saved file when an instance is created. startScan runs on the caller's thread: it
 * collects the packages that all registered callbacks ask for, walks each one's folders into a
 * CacheInfo, and reports results and progress to every registered callback. It then queues the
 * results in CacheQueue and starts DataSaveService. clean deletes the files listed by the last
 * result and replaces that result with an emptied one.
 */
package com.selritec.cache.scanner;

import android.content.Context;
import android.content.Intent;

import com.power.taskmanager.TaskPrefs;
import com.selritec.cache.scanner.base.DataSaveService;
import com.selritec.cache.store.CacheTask;
import com.selritec.cache.store.CacheWriter;
import com.selritec.cache.store.queue.CacheQueue;
import com.selritec.scan.option.ScanOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Scans the junk of apps on external storage: each app's cache folder under Android/data, and for
 * WhatsApp its media cache folders. The last result of each app stays in memory and is saved
 * through DataSaveService.
 */
public final class AppCacheScanner {

    /**
     * One app's junk. After a clean, size and cacheSize are 0 and count is the number of files
     * that went.
     */
    public static final class CacheInfo {
        public String packageName;
        public long size;
        public int count;
        /**
         * Counts only the bytes under Android/data/<pkg>/cache, while size also counts the media
         * folders.
         */
        public long cacheSize;
        /**
         * Absolute time in ms after which getCachedInfo treats the result as gone.
         */
        public long expireTime;
        /**
         * The files the scan found, which clean deletes; results read back through CacheWriter
         * have none.
         */
        public final List<File> files = new ArrayList<>();
    }

    public abstract static class ScanCallback {
        final Context context;
        /**
         * Set by addCallback; null asks for every app that has junk.
         */
        String packageName;

        public ScanCallback(Context context) {
            this.context = context;
        }

        public abstract void onFinished();

        public abstract void onResult(CacheInfo info);

        public abstract void onProgress(int progress, long size);
    }

    /**
     * Extra folders, relative to the storage root, that are scanned for a package besides its
     * cache folder; they count toward size but not toward cacheSize.
     */
    private static final Map<String, String[]> MEDIA_CACHE = new HashMap<>();

    static {
        MEDIA_CACHE.put("com.whatsapp", new String[]{"WhatsApp/.Shared", "WhatsApp/.trash",
                "WhatsApp/Media/.Statuses", "Android/media/com.whatsapp/WhatsApp/.Shared",
                "Android/media/com.whatsapp/WhatsApp/Media/.Statuses"});
    }

    /**
     * Static, so it is shared across instances; guarded by locking on itself, and holds the latest
     * result per package.
     */
    private static final Map<String, CacheInfo> results = new HashMap<>();
    private static AppCacheScanner instance = null;

    private final Context context;
    private final List<ScanCallback> callbacks = new CopyOnWriteArrayList<>();

    private AppCacheScanner(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppCacheScanner getInstance(Context context) {
        // A new instance is made only when the application context changes. It loads the saved
        // results into the map, overwriting entries for the same packages and leaving other
        // entries in place.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppCacheScanner(context);
            CacheTask saved = CacheWriter.read(instance.context);
            if (saved != null) {
                for (CacheInfo info : saved.apps) {
                    putResult(info);
                }
            }
        }
        return instance;
    }

    /** The last result for the package, or null when there is none or it has expired. */
    public static CacheInfo getCachedInfo(String pkg) {
        synchronized (results) {
            CacheInfo info = results.get(pkg);
            // A result counts as expired when expireTime is before now; a result cleaned before
            // any scan has expireTime 0 and so returns null.
            return info == null || info.expireTime < System.currentTimeMillis() ? null : info;
        }
    }

    public static List<CacheInfo> getCachedInfos() {
        synchronized (results) {
            // Returns a copy, so callers can iterate it while a scan updates the map.
            return new ArrayList<>(results.values());
        }
    }

    private static void putResult(CacheInfo info) {
        synchronized (results) {
            results.put(info.packageName, info);
        }
    }

    /** Adds a callback for the package's result; a null package asks for every app that has junk. */
    public void addCallback(String pkg, ScanCallback callback) {
        // The package is stored on the callback itself, so one callback object follows one package
        // at a time.
        callback.packageName = pkg;
        callbacks.add(callback);
    }

    public void removeCallback(ScanCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Every registered callback shapes the scan, including those of other screens, and all of them
     * receive the results and progress.
     */
    public void startScan(ScanOptions options) {
        Set<String> packages = new LinkedHashSet<>();
        for (ScanCallback callback : callbacks) {
            if (callback.packageName != null) {
                packages.add(callback.packageName);
            } else {
                // A null package adds every entry of Android/data; list() returns null when the
                // folder can't be read, and then nothing is added.
                String[] names = new File(options.root, "Android/data").list();
                for (int i = 0; names != null && i < names.length; i++) {
                    packages.add(names[i]);
                }
            }
        }
        List<CacheInfo> scanned = new ArrayList<>();
        long total = 0;
        int done = 0;
        // The LinkedHashSet keeps the first order seen and drops a package that is asked for
        // twice, so each package is scanned once.
        for (String pkg : packages) {
            CacheInfo info = scanPackage(pkg, options);
            putResult(info);
            // Stores the package's total bytes as a decimal string under its TaskPrefs key.
            TaskPrefs.putString(context, TaskPrefs.getCacheSizeKey(pkg), String.valueOf(info.size));
            scanned.add(info);
            total += info.size;
            done++;
            // Iterating the copy-on-write list goes over a snapshot, so a callback added or
            // removed by another thread during the loop doesn't throw.
            for (ScanCallback callback : callbacks) {
                // A callback for a named package gets that package's result even when it is empty;
                // an all-apps callback gets only results with a size above 0.
                if (pkg.equals(callback.packageName) || (callback.packageName == null && info.size > 0)) {
                    callback.onResult(info);
                }
                // Reports progress as the percentage of packages done: after the first of 3
                // packages it is 1 * 100 / 3 = 33. packages can't be empty here, because this loop
                // runs once per package.
                callback.onProgress(done * 100 / packages.size(), total);
            }
        }
        // Sent even when no package was scanned.
        for (ScanCallback callback : callbacks) {
            callback.onFinished();
        }
        // Replaces any task already queued with this scan's results.
        CacheQueue.pendingTask = new CacheTask(scanned);
        context.startService(new Intent(context, DataSaveService.class).setAction("action_save_querydata"));
    }

    private static CacheInfo scanPackage(String pkg, ScanOptions options) {
        CacheInfo info = new CacheInfo();
        info.packageName = pkg;
        // With the default expireMs of 3 days, this gives now + 259,200,000 ms.
        info.expireTime = System.currentTimeMillis() + options.expireMs;
        // Walks the cache folder with isCache true, so its bytes also go into cacheSize.
        walk(new File(options.root, "Android/data/" + pkg + "/cache"), 0, info, options, true);
        String[] media = MEDIA_CACHE.get(pkg);
        for (int i = 0; media != null && i < media.length; i++) {
            walk(new File(options.root, media[i]), 0, info, options, false);
        }
        return info;
    }

    private static void walk(File file, int level, CacheInfo info, ScanOptions options, boolean isCache) {
        // An ignored path returns before listing, so nothing under it is counted.
        if (options.isIgnored(file)) {
            return;
        }
        File[] children = file.listFiles();
        // A non-null list means a readable directory. A directory at level maxLevel is not
        // entered, so with maxLevel 4 the walk counts files at most 4 levels below the start
        // folder.
        if (children != null) {
            if (level < options.maxLevel) {
                for (File child : children) {
                    walk(child, level + 1, info, options, isCache);
                }
            }
        } else if (file.isFile()) {
            info.files.add(file);
            info.size += file.length();
            info.count++;
            if (isCache) {
                info.cacheSize += file.length();
            }
        }
    }

    /** Deletes the files that the last scan found for the package and returns the bytes freed. */
    public long clean(String pkg) {
        CacheInfo info;
        synchronized (results) {
            info = results.get(pkg);
        }
        // The new result has size and cacheSize 0 and an empty file list, so a second clean
        // without a new scan frees 0.
        CacheInfo cleaned = new CacheInfo();
        cleaned.packageName = pkg;
        // Keeps the old expiry; with no earlier result the expiry is 0, and getCachedInfo then
        // treats the result as expired.
        cleaned.expireTime = info == null ? 0 : info.expireTime;
        long freed = 0;
        for (int i = 0; info != null && i < info.files.size(); i++) {
            File file = info.files.get(i);
            // The length is read before delete, because a deleted file reports 0. A file that
            // fails to delete adds neither bytes nor count.
            long length = file.length();
            if (file.delete()) {
                freed += length;
                cleaned.count++;
            }
        }
        putResult(cleaned);
        // Sets the stored size to 0 both in memory and under the package's TaskPrefs key.
        TaskPrefs.putString(context, TaskPrefs.getCacheSizeKey(pkg), "0");
        return freed;
    }
}
