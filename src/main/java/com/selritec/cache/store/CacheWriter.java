/*
 * Writes each app's result as a JSON object with the keys pkg, size, count, cacheSize and expire,
 * all in one array in cache_query.dat, and read rebuilds CacheInfo objects from that array. The
 * file list is not written, so restored results carry no files and a clean on them deletes
 * nothing. AppCacheScanner.getInstance reads this file to refill its map.
 */
package com.selritec.cache.store;

import android.content.Context;

import com.selritec.cache.scanner.AppCacheScanner;
import com.selvatia.taskmanager.config.ConfigFileHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Saves a scan's per-app results in the app's files folder, and reads them back.
 */
public final class CacheWriter {

    static final String FILE_NAME = "cache_query.dat";

    public static void write(Context context, CacheTask task) throws Exception {
        JSONArray apps = new JSONArray();
        for (AppCacheScanner.CacheInfo info : task.apps) {
            apps.put(new JSONObject().put("pkg", info.packageName).put("size", info.size)
                    .put("count", info.count).put("cacheSize", info.cacheSize).put("expire", info.expireTime));
        }
        // Replaces the whole file on every write; any failure reaches the caller through throws
        // Exception.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME))) {
            out.write(apps.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The saved results, or null when none were saved or the file can't be read. */
    public static CacheTask read(Context context) {
        try {
            // Any failure, including a single entry that lacks one key, discards the results of
            // the whole file and returns null.
            JSONArray apps = new JSONArray(ConfigFileHelper.readFile(context, FILE_NAME));
            List<AppCacheScanner.CacheInfo> infos = new ArrayList<>();
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                AppCacheScanner.CacheInfo info = new AppCacheScanner.CacheInfo();
                info.packageName = app.getString("pkg");
                info.size = app.getLong("size");
                info.count = app.getInt("count");
                info.cacheSize = app.getLong("cacheSize");
                info.expireTime = app.getLong("expire");
                infos.add(info);
            }
            CacheTask task = new CacheTask(infos);
            task.saved = true;
            return task;
        } catch (Exception e) {
            return null;
        }
    }
}
