/*
 * Scans the single package com.whatsapp on a background thread, shows the byte total when the scan
 * finishes, and on the clean button deletes the files that scan found. The scanner callback stores
 * its result in info on the worker thread, and onFinished posts the text and button update to the
 * UI thread. Cleaning depends on the scanner's in-memory result from that scan, so the button
 * stays disabled until a result with a positive size arrives.
 */
package com.selritec.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selritec.cache.scanner.AppCacheScanner;
import com.selritec.engine.api.CacheManager;
import com.selritec.scan.option.ScanOptions;
import com.selritec.util.format.FileSizeFormatter;
import com.belbenia.cleaner.R;

/**
 * The WhatsApp cleaner: scans WhatsApp's media cache folders, shows their size, and the clean
 * deletes them and opens the result page. An activity that starts it gets request code 100 back.
 */
public class AppCleanActivity extends Activity implements View.OnClickListener {

    static final String PKG = "com.whatsapp";

    /**
     * Written by onResult on the worker thread before onFinished runs; null means the scan
     * reported nothing for the package.
     */
    AppCacheScanner.CacheInfo info = null;
    Thread worker = null;
    private TextView sizeView;
    private View cleanButton;

    /**
     * From an Activity, the result comes back to it with request code 100. Android requires
     * FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is not an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AppCleanActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 100);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_clean_scan);
        CacheManager.getInstance().onPageCreated(this, true);
        sizeView = (TextView) findViewById(R.id.app_clean_scan_size);
        cleanButton = findViewById(R.id.app_clean_scan_btn);
        cleanButton.setOnClickListener(this);
        // Stays disabled until onFinished reports a result with a size above 0.
        cleanButton.setEnabled(false);
        findViewById(R.id.app_clean_layout_up_layout_back).setOnClickListener(this);
        final AppCacheScanner scanner = AppCacheScanner.getInstance(this);
        // The worker and callback use the application context, not this activity.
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
                                // A null result and an empty result both show the formatter's 0
                                // text, "0.0 KB"; the button is enabled only for a positive size.
                                sizeView.setText(FileSizeFormatter.format(info == null ? 0 : info.size));
                                cleanButton.setEnabled(info != null && info.size > 0);
                            }
                        });
                    }

                    @Override
                    public void onResult(AppCacheScanner.CacheInfo result) {
                        info = result;
                    }

                    @Override
                    public void onProgress(int progress, long size) {
                    }
                };
                // Registers, scans and unregisters on this thread. startScan returns only after
                // every callback has received onFinished, so removing the callback right
                // afterwards loses no result.
                scanner.addCallback(PKG, callback);
                scanner.startScan(ScanOptions.create(context));
                scanner.removeCallback(callback);
            }
        });
        worker.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.app_clean_layout_up_layout_back) {
            finish();
            return;
        }
        // Disabled first so that a second tap can't start a second clean while this one runs.
        cleanButton.setEnabled(false);
        final Context context = getApplicationContext();
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Deletes the files the last scan listed for the package and returns only the
                // bytes of files actually deleted.
                long cleaned = AppCacheScanner.getInstance(context).clean(PKG);
                CacheManager.CacheCallback callback = CacheManager.getInstance().getCallback();
                if (callback != null) {
                    // Stores the time in whole minutes since the epoch: 1,700,000,000,000 ms /
                    // 60,000 gives 28,333,333.
                    callback.getPrefsStore().putLong(context, "sp_key_app_clean_last_clean_time",
                            System.currentTimeMillis() / (1000 * 60));
                    // This screen passes channel 1003; RubbishScanningActivity passes 1001 or
                    // 1002.
                    callback.openResultPage(1003, cleaned);
                }
                // RESULT_OK reaches an activity that started this screen through start() with
                // request code 100, even when no callback is set.
                setResult(RESULT_OK);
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
