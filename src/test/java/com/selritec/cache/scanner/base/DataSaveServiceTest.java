/*
 * Checks that DataSaveService stores the scan task still pending in CacheQueue. A 1500-byte file
 * under one app's external cache folder is scanned through AppCacheScanner, with a callback
 * registered for that package, and the queued task is captured. The service then handles the save
 * action, and CacheWriter.read must give back that app with its size and a file count of 1.
 */
package com.selritec.cache.scanner.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.selritec.cache.scanner.AppCacheScanner;
import com.selritec.cache.store.CacheTask;
import com.selritec.cache.store.CacheWriter;
import com.selritec.cache.store.queue.CacheQueue;
import com.selritec.scan.option.ScanOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DataSaveServiceTest {

    @Test
    public void savesThePendingScanTask() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.one/cache/a.tmp");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1500]);
        }
        AppCacheScanner scanner = AppCacheScanner.getInstance(context);
        // The callback does nothing; it is registered only so the scanner has a listener for
        // com.example.one while it scans.
        AppCacheScanner.ScanCallback callback = new AppCacheScanner.ScanCallback(context) {
            public void onFinished() {
            }

            public void onResult(AppCacheScanner.CacheInfo info) {
            }

            public void onProgress(int progress, long size) {
            }
        };
        scanner.addCallback("com.example.one", callback);
        scanner.startScan(ScanOptions.create(context));
        // Taken before the service runs, since handling the save is expected to empty
        // CacheQueue.pendingTask and the task is still needed for its saved flag.
        CacheTask task = CacheQueue.pendingTask;

        DataSaveService service = Robolectric.buildService(DataSaveService.class).create().get();
        // onHandleIntent is called directly, so the save runs synchronously on the test thread;
        // create runs first so the service has its context.
        service.onHandleIntent(new Intent("action_save_querydata"));

        assertNull(CacheQueue.pendingTask);
        assertTrue(task.saved);
        // Only one app folder holds a file, so its entry is expected at index 0.
        AppCacheScanner.CacheInfo saved = CacheWriter.read(context).apps.get(0);
        assertEquals("com.example.one", saved.packageName);
        assertEquals(1500, saved.size);
        assertEquals(1, saved.count);
    }
}
