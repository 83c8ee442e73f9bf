/*
 * Holds the one pending CacheTask that AppCacheScanner sets after each scan; the field is volatile
 * because startScan writes it without this class's lock.
 */
package com.selritec.cache.store.queue;

import android.content.Context;

import com.selritec.cache.scanner.AppCacheScanner;
import com.selritec.cache.store.CacheTask;

import java.util.List;

/**
 * Holds the scan result that waits for DataSaveService.
 */
public final class CacheQueue {

    public static volatile CacheTask pendingTask = null;

    /** With nothing queued, queues the results that the scanner holds now. */
    public static synchronized void prepare(Context context) {
        if (pendingTask == null) {
            // Called for its side effect: creating the first instance loads the saved results into
            // the scanner's map before the snapshot is taken.
            AppCacheScanner.getInstance(context);
            List<AppCacheScanner.CacheInfo> current = AppCacheScanner.getCachedInfos();
            // When the scanner holds no results, nothing is queued and pendingTask stays null.
            if (!current.isEmpty()) {
                pendingTask = new CacheTask(current);
            }
        }
    }
}
