/*
 * Dispatches each start intent by its action string and does the work in one of three places:
 * inline on the main thread, on a TaskExecutor thread, or as a self-repeating runnable on a
 * main-thread handler. No state carries over between actions except that runnable, which keeps
 * rescheduling itself until a stop action removes it.
 */
package com.belbenia.cleaner.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.belbenia.cleaner.guru.GuruDialogHelper;
import com.belbenia.cleaner.guru.UpdateDialogConfig;
import com.belbenia.cleaner.ui.BoostFloatWindow;
import com.belbenia.cleaner.util.ProcessCleaner;
import com.selritec.cache.scanner.AppCacheScanner;
import com.selritec.scan.option.ScanOptions;

import org.guru.Guru;
import org.guru.GuruManager;
import org.interlaken.common.task.TaskExecutor;

/**
 * Background service started in every process; it runs the work that the app hands it by action:
 * the manual update check, the update engine's scheduled operation, file indexing and the floating
 * window's memory updates.
 */
public class CoreService extends Service {
    /**
     * Main-looper handler, so the memory samples and bubble updates run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Samples the memory use for the floating bubble every 3 s while it shows. */
    private final Runnable floatMemoryUpdate = new Runnable() {
        @Override
        public void run() {
            // A new ProcessCleaner is created for each sample.
            BoostFloatWindow.getInstance(CoreService.this).updateMemory(new ProcessCleaner(CoreService.this, null).getMemoryUsage());
            // Each run queues the next one 3000 ms later.
            handler.postDelayed(this, 3000);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The platform may pass a null intent when it restarts the service; that is treated as no
        // action.
        String action = intent == null ? null : intent.getAction();
        if ("com.belbenia.cleaner.CUGD".equals(action)) {
            // Manual update check from the home drawer: the result is shown as a dialog or a hint.
            Guru.getInstance().engine.upgradeManager.check(this, new UpdateDialogConfig(this).buildConfig());
            GuruDialogHelper.showPendingDialog();
        } else if ("ACTION_SERVICE_OPERATION".equals(action)) {
            // If the operator is not set, the action is ignored.
            if (GuruManager.getInstance().operator != null) {
                GuruManager.getInstance().operator.refresh();
            }
        } else if ("action_index_files".equals(action)) {
            // The scan is handed to TaskExecutor so it stays off the main thread, where
            // onStartCommand runs.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    indexFiles();
                }
            });
        } else if ("action_index_start_update_float_memory".equals(action)) {
            // Removing first keeps a single loop: two start actions in a row would otherwise run
            // two chains and double the sampling rate.
            handler.removeCallbacks(floatMemoryUpdate);
            handler.post(floatMemoryUpdate);
        } else if ("action_index_stop_update_float_memory".equals(action)) {
            handler.removeCallbacks(floatMemoryUpdate);
        }
        // START_NOT_STICKY: if the process is killed, the service is not recreated until a new
        // intent arrives.
        return START_NOT_STICKY;
    }

    /** Scans every app's junk once, so the junk screens and cards start from the cached results. */
    private void indexFiles() {
        AppCacheScanner scanner = AppCacheScanner.getInstance(this);
        AppCacheScanner.ScanCallback all = new AppCacheScanner.ScanCallback(this) {
            @Override
            public void onFinished() {
            }

            @Override
            public void onResult(AppCacheScanner.CacheInfo info) {
            }

            @Override
            public void onProgress(int progress, long size) {
            }
        };
        // The callback's methods are all empty; it is registered only for the length of the scan.
        scanner.addCallback(null, all);
        try {
            scanner.startScan(ScanOptions.create(this));
        } finally {
            scanner.removeCallback(all);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents.
        return null;
    }
}
