/*
 * Builds the settings for one scan from the external storage root and, when a callback is set, the
 * callback's ignore list, depth and expiry. isIgnored is checked by the file walk before each
 * path.
 */
package com.selritec.scan.option;

import android.content.Context;
import android.os.Environment;

import com.selritec.engine.api.CacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Where and how deep a junk scan looks: the storage root, the ignore list, the folder depth and how
 * long a result stays valid, as the app's callback gives them.
 */
public final class ScanOptions {

    public File root;
    public final List<String> ignoreList = new ArrayList<>();
    /**
     * The defaults apply only when no callback is set.
     */
    public int maxLevel = 4;
    /**
     * 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which is 3 days.
     */
    public long expireMs = 3 * 24 * 60 * 60 * 1000L;

    public static ScanOptions create(Context context) {
        ScanOptions options = new ScanOptions();
        options.root = Environment.getExternalStorageDirectory();
        CacheManager.CacheCallback callback = CacheManager.getInstance().getCallback();
        if (callback != null) {
            List<String> ignore = callback.readIgnoreList();
            if (ignore != null) {
                for (String path : ignore) {
                    // A relative entry such as "WhatsApp/.trash" becomes the root path followed by
                    // "/WhatsApp/.trash"; absolute entries are kept as given.
                    options.ignoreList.add(path.startsWith("/") ? path : new File(options.root, path).getPath());
                }
            }
            // With a callback, both values come from it and replace the defaults.
            options.maxLevel = callback.getFileIndexMaxLevel();
            options.expireMs = callback.getCacheExpireMs();
        }
        return options;
    }

    public boolean isIgnored(File file) {
        String path = file.getPath();
        for (String ignored : ignoreList) {
            // Matches the path itself or anything below it; the added "/" keeps "/a/b" from
            // matching "/a/bc".
            if (path.equals(ignored) || path.startsWith(ignored + "/")) {
                return true;
            }
        }
        return false;
    }
}
