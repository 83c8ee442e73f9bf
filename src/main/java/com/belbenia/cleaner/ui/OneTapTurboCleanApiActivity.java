/*
 * Runs a one-tap memory clean on launch. If process clearing needs a permission that is not
 * granted, it opens a guide and closes; an exit extra also closes it. When accessibility is
 * supported but off and turbo mode is on, a dialog sends the user to system settings with an
 * overlay, and a receiver starts cleaning once the service reports it is enabled. Cleaning either
 * sends a request for the given packages to BoostCleanService, or scans running processes with
 * ProcessClearer and passes each chunk to the service. On completion or interruption it saves the
 * boost state, broadcasts the result and opens the result screen.
 */
package com.belbenia.cleaner.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.power.accessibility.monitor.AccessibilityUtils;
import com.power.taskmanager.processclear.ProcessClearPermission;
import com.power.taskmanager.processclear.ProcessClearer;
import com.power.taskmanager.processclear.ProcessRunningInfo;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.service.BoostCleanService;
import com.belbenia.cleaner.service.BoostSettings;
import com.belbenia.cleaner.service.CleanTask;
import com.belbenia.cleaner.util.DialogUtils;
import com.belbenia.cleaner.widget.dialog.BoostDialog;
import com.belbenia.global.utils.AppUtils;
import com.belbenia.launcher.stat.StatReporter;
import com.belbenia.plus.process.ProcessBaseActivity;
import com.ultron.era.keepalive.KeepAliveManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class OneTapTurboCleanApiActivity extends ProcessBaseActivity implements
        ProcessClearer.ProcessClearListener, BoostCleanService.CleanServiceCallback {

    /**
     * Made in onCreate. It shows the cover when cleaning starts and is attached to every clean
     * request or chunk sent to the service.
     */
    private BoostCleanService.BoostCallbackWithCover boostCallback = null;
    /**
     * Created by the first scan-based clean and never cleared, so later startCleaning calls cannot
     * start a second scan.
     */
    private ProcessClearer processClearer = null;

    Context appContext = null;
    Dialog dialog = null;
    AuthorizationWindow overlayView;

    /**
     * Set only by onClearResult. It is sent in the finish broadcast and to the result screen.
     */
    long freedMemory = 0;
    /**
     * Count shown as cleaned: the size of the package list on that path, or the size of the list
     * from the last non-null onClearResult.
     */
    int processCount = 0;
    private ArrayList<String> packageNames = null;
    /**
     * Keeps accessibilityReceiver from being registered twice and lets
     * unregisterAccessibilityReceiver skip when nothing is registered.
     */
    boolean receiverRegistered = false;
    /**
     * Acts only on the accessibility-enabled action. It hides the overlay, starts cleaning unless
     * the activity is finishing, then unregisters itself, so it runs at most once per
     * registration.
     */
    BroadcastReceiver accessibilityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"BROADCAST_ACCESSIBILITY_ENABLED".equals(intent.getAction())) {
                return;
            }
            if (overlayView != null && overlayView.isShown()) {
                overlayView.hide();
                overlayView = null;
            }
            if (!isFinishing()) {
                startCleaning();
            }
            unregisterAccessibilityReceiver();
        }
    };

    /**
     * Read from force_use_turbo_boost, default true. When false the dialog is skipped, and
     * onResume no longer closes the activity because the service is off.
     */
    private boolean useTurboBoost = true;
    /**
     * Taken from the caller extra, -1 when absent. Only a positive value makes onChunk filter out
     * that caller's ignored packages.
     */
    private int caller = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission check comes first. Without the permission, the guide opens and this
        // activity closes before any layout or extra is read.
        if (ProcessClearPermission.isRequired() && !ProcessClearPermission.isGranted(getApplicationContext())) {
            Intent intent = new Intent(getApplicationContext(), BoostMainPermissionGuideActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return;
        }
        // Stores the launch extras. An exit extra set to true closes the activity before any UI is
        // built.
        if (handleExitIntent(getIntent())) {
            finish();
            return;
        }
        setContentView(R.layout.one_tap_turboclean_view);
        appContext = getApplicationContext();
        boostCallback = new BoostCleanService.BoostCallbackWithCover(getApplication(), this, false);

        // The dialog appears only when accessibility is supported, the service is off and turbo
        // mode is on. In every other case cleaning starts at once.
        if (!AccessibilityUtils.isServiceEnabled(this)
                && AccessibilityUtils.isAccessibilitySupported()) {
            if (useTurboBoost) {
                if (dialog == null) {
                    dialog = new BoostDialog.Builder(this) {
                        @Override
                        public void initContent() {
                            image.setImageResource(R.drawable.ic_launcher);
                            setContentText(appContext
                                    .getString(R.string.authorization_title));
                            setMessage(appContext
                                    .getString(R.string.authorization_content));
                            setCancelText(appContext
                                    .getString(R.string.string_boost_dialog_btn_cancel_do_it_next));
                            setOkText(appContext
                                    .getString(R.string.boost_btn));
                        }

                        @Override
                        public void onOkClick(BoostDialog dialog) {
                            DialogUtils.dismissDialog(dialog);

                            // Checked again on tap, since the service may have been enabled while
                            // the dialog was open; then cleaning starts at once.
                            if (!AccessibilityUtils.isServiceEnabled(OneTapTurboCleanApiActivity.this)
                                    && AccessibilityUtils.isAccessibilitySupported()) {
                                // Registered only when the user agrees to go to settings, so the
                                // receiver exists only while the enable step is pending.
                                if (!receiverRegistered) {
                                    IntentFilter filter = new IntentFilter();
                                    filter.addAction("BROADCAST_ACCESSIBILITY_ENABLED");
                                    AppUtils.registerOwnReceiver(OneTapTurboCleanApiActivity.this, accessibilityReceiver, filter);
                                    receiverRegistered = true;
                                }
                                Intent intent = AccessibilityUtils
                                        .getAccessibilitySettingsIntent();
                                // NO_HISTORY drops the settings screen from the back stack once
                                // the user leaves it, so returning lands on this activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                // If keep-alive or the settings screen fails to start, the
                                // exception is swallowed and the overlay is shown anyway.
                                try {
                                    KeepAliveManager.start(getApplicationContext());
                                    startActivityForResult(intent, 100);
                                } catch (Exception ignored) {
                                }
                                if (overlayView == null) {
                                    overlayView = new AuthorizationWindow(OneTapTurboCleanApiActivity.this);
                                }
                                overlayView.show();
                                // Reports a fixed stat id each time the user is sent to settings.
                                StatReporter.addCount(10003);
                            } else {
                                startCleaning();
                            }
                        }

                        @Override
                        public void onCancelClick(
                                BoostDialog dialog) {
                            DialogUtils.dismissDialog(dialog);
                            // Cancel closes the activity without cleaning.
                            OneTapTurboCleanApiActivity.this.finish();
                        }

                        @Override
                        public void onWhiteListClick(
                                BoostDialog dialog) {

                        }

                        @Override
                        public void onUninstallClick(
                                BoostDialog dialog) {

                        }
                    }.build();
                    // Cancelling the dialog, for example with back, also closes the activity, like
                    // the cancel button.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            finish();
                        }
                    });
                }
                DialogUtils.showDialog(dialog);
            } else {
                startCleaning();
            }
        } else {
            startCleaning();
        }
        // These stat calls run after either branch, including when cleaning has already started.
        StatReporter.addCount(10049);
        StatReporter.addCount(10137);
        StatReporter.report(10138);
    }

    /**
     * The flag is cleared before unregistering, so a second call, as from the receiver and then
     * onDestroy, does nothing. Any exception from unregisterReceiver is swallowed.
     */
    private void unregisterAccessibilityReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                unregisterReceiver(accessibilityReceiver);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes when the service is still off and no dialog is showing, for example after the
        // user returns from settings without enabling it. With useTurboBoost false it never closes
        // here.
        if (!AccessibilityUtils.isServiceEnabled(appContext)
                && (dialog == null || !dialog.isShowing()) && useTurboBoost) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAccessibilityReceiver();
        // Hides the overlay if the receiver never removed it.
        if (overlayView != null) {
            overlayView.hide();
        }
    }

    /**
     * With a non-empty package list, only those packages are cleaned, through the service's clean
     * task, and processCount is set to the list size; for example, three names give processCount
     * 3. Otherwise a single ProcessClearer scan starts that skips system processes, and its chunks
     * arrive in onChunk.
     */
    private void startCleaning() {
        if (packageNames != null && !packageNames.isEmpty()) {
            boostCallback.showCover();
            processCount = packageNames.size();
            BoostCleanService service = BoostCleanService.getInstance(getApplicationContext());
            // build a clean request for the given package names
            CleanTask.CleanRequest request = new CleanTask.CleanRequest();
            request.callback = boostCallback;
            if (packageNames != null && !packageNames.isEmpty()) {
                request.items = new ArrayList<>();
                for (String packageName : packageNames) {
                    CleanTask.CleanItem item = new CleanTask.CleanItem();
                    item.packageName = packageName;
                    item.type = 102;
                    request.items.add(item);
                }
            }
            // The request carries boostCallback as its callback. freedMemory is not set on this
            // path.
            service.cleanTask.execute(request);
        } else if (processClearer == null) {
            boostCallback.showCover();
            processClearer = new ProcessClearer(getApplicationContext(), this);
            processClearer.includeSystem = false;
            processClearer.start();
        }
    }

    /**
     * A new intent can only close the activity. Its other extras overwrite the stored fields but
     * do not start another clean.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (handleExitIntent(intent)) {
            finish();
        }
    }

    /**
     * Returns true only when exit is true, and then leaves the fields unchanged. Otherwise it
     * overwrites useTurboBoost, packageNames and caller from the intent; a null intent changes
     * nothing. A missing pkg_array sets packageNames to null, which selects the scan path.
     */
    private boolean handleExitIntent(Intent intent) {
        if (intent != null) {
            if (intent.getBooleanExtra("exit", false)) {
                return true;
            }
            useTurboBoost = intent.getBooleanExtra("force_use_turbo_boost", true);
            packageNames = intent.getStringArrayListExtra("pkg_array");
            caller = intent.getIntExtra("caller", -1);
        }
        return false;
    }

    @Override
    public void onClearStart() {
    }

    @Override
    public void onClearResult(long freedMem, List<ProcessRunningInfo> runningInfos) {
        freedMemory = freedMem;
        // A null list keeps the earlier processCount, while freedMemory is still overwritten.
        if (runningInfos != null) {
            processCount = runningInfos.size();
        }
    }

    @Override
    public void onFinish(List<ProcessRunningInfo> killed) {
    }

    /**
     * For a positive caller, packages that caller ignores are removed from the chunk in place. For
     * example, chunk A, B, C with B ignored sends A and C. The chunk goes to the service even when
     * it is null or ends up empty.
     */
    @Override
    public void onChunk(List<ProcessRunningInfo> processesList) {
        if (caller > 0) {
            if (processesList != null) {
                Set<String> whiteList = AppUtils.getIgnoredPackages(appContext, caller);
                Iterator<ProcessRunningInfo> iterator = processesList.iterator();
                while (iterator.hasNext()) {
                    if (whiteList.contains(iterator.next().packageName)) {
                        iterator.remove();
                    }
                }
            }
        }
        BoostCleanService.getInstance(getApplicationContext()).clean(processesList,
                boostCallback);
    }

    @Override
    public void onCleanPaused() {
    }

    @Override
    public void onCleanIdle() {
    }

    @Override
    public void onCleanError() {
    }

    @Override
    public void onCleanStart(CleanTask.CleanRequest request, List<String> allItems) {
        BoostSettings.setBoostProgress(appContext, -1f);
    }

    @Override
    public void onItemStart(String pkg, int itemIndex, int itemCount, List<String> items) {

    }

    @Override
    public void onItemDone(String pkg) {

    }

    @Override
    public void onCleanComplete() {
        // The result screen and broadcast read the freed memory saved by the last onClearResult.
        BoostSettings.setBoostState(appContext, freedMemory);
        sendFinishBroadcast(false);
        openBoostResult();
    }

    /**
     * Stores -1 as the boost state instead of freedMemory and marks the broadcast as cancelled.
     * The result screen still gets freedMemory and processCount.
     */
    @Override
    public void onCleanInterrupted(String processName, int lastIndex, int itemCount, List<String> items, boolean fullCleanRequested) {
        BoostSettings.setBoostState(appContext, -1L);
        sendFinishBroadcast(true);
        openBoostResult();
    }

    @Override
    public void onCleanCancelled() {
        // Cancellation closes the activity with no broadcast and no result screen.
        finish();
    }

    private void sendFinishBroadcast(boolean cancel) {
        // The broadcast carries freedMemory, processCount and the cancel flag, and is sent through
        // the application context.
        Intent broadcast = new Intent("com.action.boost.finish");
        broadcast.putExtra("key_free_mem", freedMemory);
        broadcast.putExtra("key_process_cnt", processCount);
        broadcast.putExtra("key_is_canceled", cancel);
        appContext.sendBroadcast(broadcast);
    }

    private void openBoostResult() {
        Intent result = new Intent(appContext, BoostResultActivity.class);
        // Opens the result screen in a fresh task that replaces any existing one, then closes this
        // activity.
        result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        result.putExtra("ramfree", freedMemory);
        result.putExtra("count", processCount);
        result.putExtra("backToHome", false);
        startActivity(result);
        finish();
    }
}
