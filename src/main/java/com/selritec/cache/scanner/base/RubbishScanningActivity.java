/*
 * Scans every app folder under Android/data on a worker thread through an all-apps callback, which
 * collects the results with a positive size into found and totalSize. When the scan finishes it
 * posts showResult to the UI thread, which fills the size, the summary and one row per app. The
 * clean button then cleans each package in found on another worker thread, adds the freed bytes to
 * LongCacheTask and opens the result page on a channel chosen from how the screen was started.
 */
package com.selritec.cache.scanner.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selritec.cache.scanner.AppCacheScanner;
import com.selritec.cache.store.LongCacheTask;
import com.selritec.engine.api.CacheManager;
import com.selritec.scan.option.ScanOptions;
import com.selritec.util.app.AppNameResolver;
import com.selritec.util.format.FileSizeFormatter;
import com.belbenia.cleaner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The junk scan-and-clean screen: scans the apps' cache folders, shows what it found and its total
 * size, and the clean deletes it and opens the result page.
 */
public class RubbishScanningActivity extends Activity implements View.OnClickListener {

    /**
     * Filled by onResult on the worker thread and read on the UI thread only after onFinished; the
     * clean uses it as its list of packages.
     */
    final List<AppCacheScanner.CacheInfo> found = new ArrayList<>();
    long totalSize = 0;
    Thread worker = null;
    private TextView sizeView;
    private TextView summaryView;
    private LinearLayout listView;
    private View cleanButton;

    /**
     * The FLAG_ACTIVITY_NEW_TASK added here for a context that is not an activity is later read in
     * onClick to choose the result channel.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RubbishScanningActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rubbish_scanning);
        CacheManager.getInstance().onPageCreated(this, true);
        sizeView = (TextView) findViewById(R.id.rubbish_scan_size);
        summaryView = (TextView) findViewById(R.id.rubbish_scan_summary);
        listView = (LinearLayout) findViewById(R.id.rubbish_scan_list);
        cleanButton = findViewById(R.id.rubbish_scan_clean_btn);
        cleanButton.setOnClickListener(this);
        cleanButton.setEnabled(false);
        summaryView.setText(R.string.rubbish_scanning);
        final AppCacheScanner scanner = AppCacheScanner.getInstance(this);
        final Context context = getApplicationContext();
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                AppCacheScanner.ScanCallback callback = new AppCacheScanner.ScanCallback(context) {
                    @Override
                    public void onFinished() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showResult();
                            }
                        });
                    }

                    @Override
                    public void onResult(AppCacheScanner.CacheInfo info) {
                        found.add(info);
                        totalSize += info.size;
                    }

                    @Override
                    public void onProgress(int progress, long size) {
                    }
                };
                // A null package makes the scanner cover every app under Android/data, with
                // results only for apps with a size above 0.
                scanner.addCallback(null, callback);
                scanner.startScan(ScanOptions.create(context));
                scanner.removeCallback(callback);
            }
        });
        worker.start();
    }

    private void showResult() {
        sizeView.setText(FileSizeFormatter.format(totalSize));
        // Shows the nothing-found text when the list is empty, and otherwise the found text with
        // the number of apps.
        summaryView.setText(found.isEmpty() ? getString(R.string.rubbish_scan_nothing)
                : getString(R.string.rubbish_scan_found, found.size()));
        for (AppCacheScanner.CacheInfo info : found) {
            String label;
            // An app that is no longer installed throws NameNotFoundException, and its row then
            // shows the package name.
            try {
                label = AppNameResolver.getLabel(this, info.packageName);
            } catch (Exception e) {
                label = info.packageName;
            }
            TextView row = new TextView(this);
            row.setText(label + "  " + FileSizeFormatter.format(info.size));
            listView.addView(row);
        }
        // Enabled even when nothing was found; a clean then frees 0 bytes.
        cleanButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        cleanButton.setEnabled(false);
        final Context context = getApplicationContext();
        // Started outside the app, the result page goes home; an app that asked through the open
        // API ("caller", its uid) is returned to instead.
        final boolean outside = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0
                && getIntent().getIntExtra("caller", -1) <= 0;
        // For example, start() from a service adds FLAG_ACTIVITY_NEW_TASK and no caller extra, so
        // getIntExtra gives -1, outside is true, and the channel is 1001.
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                long cleaned = 0;
                AppCacheScanner scanner = AppCacheScanner.getInstance(context);
                // Each clean uses the scanner's in-memory result for that package, and the freed
                // bytes are summed.
                for (AppCacheScanner.CacheInfo info : found) {
                    cleaned += scanner.clean(info.packageName);
                }
                // Adds the freed bytes to the in-memory running total, then starts DataSaveService
                // with the action action_save_longcachetask.
                LongCacheTask.add(cleaned);
                context.startService(new Intent(context, DataSaveService.class).setAction("action_save_longcachetask"));
                CacheManager.CacheCallback callback = CacheManager.getInstance().getCallback();
                if (callback != null) {
                    callback.cancelCleanNotification();
                    callback.openResultPage(outside ? 1001 : 1002, cleaned);
                }
                finish();
            }
        });
        worker.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheManager.getInstance().onPageDestroyed(this);
    }
}
