/*
 * Runs a cleaning pass that depends on an accessibility service, and asks the user to enable it
 * first when needed. Depending on permission, the exit extra and the service state, onCreate opens
 * a permission guide, finishes, starts clearing at once, or shows an authorization dialog. That
 * dialog opens the accessibility settings and waits for a broadcast. ProcessClearer reports
 * processes to onClearResult and onChunk, and onChunk passes them to BoostCleanService, whose
 * callbacks store the freed amount or -1 in BoostSettings. After completion or interruption the
 * activity relaunches its own component with exit data, and an exit extra on an intent finishes
 * it.
 */
package com.belbenia.cleaner.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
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

import java.util.List;

public class OneTapTurboCleanActivity extends ProcessBaseActivity implements ProcessClearer.ProcessClearListener, BoostCleanService.CleanServiceCallback {
    private BoostCleanService.BoostCallbackWithCover boostCallback = null;
    AuthorizationWindow overlayView;
    private ProcessClearer processClearer = null;
    Context appContext = null;
    Dialog authDialog = null;
    long freedMemory = 0;
    int processCount = 0;
    boolean isReceiverRegistered = false;
    /**
     * Reacts once the service reports it is enabled: the guidance overlay is hidden, clearing
     * starts if the activity is still alive, and the receiver removes itself.
     */
    BroadcastReceiver accessibilityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "BROADCAST_ACCESSIBILITY_ENABLED".equals(intent.getAction())) {
                if (overlayView != null && overlayView.isShown()) {
                    overlayView.hide();
                    overlayView = null;
                }
                if (!isFinishing()) {
                    startProcessClear();
                }
                unregisterAccessibilityReceiver();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the clearing permission, the guide activity opens and this one ends before any
        // layout is set.
        if (ProcessClearPermission.isRequired() && !ProcessClearPermission.isGranted(getApplicationContext())) {
            Intent i = new Intent(getApplicationContext(), BoostMainPermissionGuideActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
            finish();
            return;
        }

        // An intent with exit set to true ends the activity at once; relaunchWithExit builds data
        // with that flag for this component.
        if (shouldExit(getIntent())) {
            finish();
            return;
        }

        setContentView(R.layout.one_tap_turboclean_view);
        setupWindow();

        appContext = getApplicationContext();
        boostCallback = new BoostCleanService.BoostCallbackWithCover(getApplication(), this, shouldDimScreen());

        // Clearing starts at once when the service is on or accessibility is unsupported;
        // otherwise the dialog is built once and shown.
        if (AccessibilityUtils.isServiceEnabled(this) || !AccessibilityUtils.isAccessibilitySupported()) {
            startProcessClear();
        } else {
            if (authDialog == null) {
                authDialog = new BoostDialog.Builder(this) {
                    @Override
                    public void initContent() {
                        image.setImageResource(R.drawable.ic_launcher);
                        setContentText(appContext.getString(R.string.authorization_title));
                        setMessage(appContext.getString(R.string.authorization_content));
                        setCancelText(appContext.getString(R.string.string_boost_dialog_btn_cancel_do_it_next));
                        setOkText(appContext.getString(R.string.boost_btn));
                    }

                    @Override
                    public void onOkClick(BoostDialog dialog) {
                        DialogUtils.dismissDialog(dialog);
                        OneTapTurboCleanActivity activity = OneTapTurboCleanActivity.this;
                        // The state is checked again because the service may have been enabled
                        // while the dialog was shown, and then clearing starts at once. The flag
                        // keeps the receiver from being registered twice.
                        if (!AccessibilityUtils.isServiceEnabled(activity) && AccessibilityUtils.isAccessibilitySupported()) {
                            if (!activity.isReceiverRegistered) {
                                IntentFilter filter = new IntentFilter();
                                filter.addAction("BROADCAST_ACCESSIBILITY_ENABLED");
                                AppUtils.registerOwnReceiver(activity, activity.accessibilityReceiver, filter);
                                activity.isReceiverRegistered = true;
                            }
                            Intent intent = AccessibilityUtils.getAccessibilitySettingsIntent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            try {
                                // If either call throws, the error is ignored and the overlay is
                                // still shown.
                                KeepAliveManager.prepare(activity.getApplicationContext());
                                activity.startActivityForResult(intent, 100);
                            } catch (Exception e) {
                            }
                            // The overlay window is reused across OK taps and hidden by the
                            // receiver or in onDestroy.
                            if (activity.overlayView == null) {
                                activity.overlayView = new AuthorizationWindow(activity);
                            }
                            activity.overlayView.show();
                            StatReporter.addCount(10003);
                        } else {
                            startProcessClear();
                        }
                    }

                    @Override
                    public void onCancelClick(BoostDialog dialog) {
                        DialogUtils.dismissDialog(dialog);
                        finish();
                    }

                    @Override
                    public void onUninstallClick(BoostDialog dialog) {
                    }

                    @Override
                    public void onWhiteListClick(BoostDialog dialog) {
                    }
                }.build();
                // Cancelling the dialog without a button, for example with back, ends the activity
                // just like the cancel button.
                authDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        finish();
                    }
                });
            }
            DialogUtils.showDialog(authDialog);
        }

        StatReporter.addCount(10049);
        StatReporter.addCount(10137);
        logPageShown();
    }

    /**
     * Returning true requires boostCallback to be built with dimScreen true, otherwise
     * onChunk throws.
     */
    protected boolean shouldDimScreen() {
        return true;
    }

    /**
     * Overridable hook for the page-shown report, called at the end of onCreate.
     */
    protected void logPageShown() {
        StatReporter.report(10131);
    }

    private void unregisterAccessibilityReceiver() {
        if (isReceiverRegistered) {
            // The flag is cleared before unregistering, so calls from both the receiver and
            // onDestroy unregister at most once; a failing unregister is ignored.
            isReceiverRegistered = false;
            try {
                unregisterReceiver(accessibilityReceiver);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning here with the service still off and no dialog showing ends the activity, for
        // example after leaving the settings without enabling it.
        if (!AccessibilityUtils.isServiceEnabled(appContext)) {
            if (!(authDialog != null && authDialog.isShowing())) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAccessibilityReceiver();
        if (overlayView != null) {
            overlayView.hide();
        }
    }

    private void startProcessClear() {
        // The cover callback is told the service is starting, then a new ProcessClearer is created
        // and started with its notification off; each call builds a fresh clearer.
        boostCallback.onServiceStart();

        processClearer = new ProcessClearer(getApplicationContext(), this);
        processClearer.sendNotification = false;
        processClearer.start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shouldExit(intent)) {
            finish();
        }
    }

    /**
     * A null intent or a missing extra means no exit.
     */
    private static boolean shouldExit(Intent intent) {
        return intent != null && intent.getBooleanExtra("exit", false);
    }

    @Override
    public void onClearResult(long cleared, List<ProcessRunningInfo> newRunning) {
        freedMemory = cleared;
        if (newRunning != null) {
            // A null list keeps the previous count. freedMemory is saved by onCleanComplete.
            processCount = newRunning.size();
        }
    }

    @Override
    public void onChunk(List<ProcessRunningInfo> newRunning) {
        // With dimming, the list goes straight to the service's clean task with the cover
        // callback, after checking that the callback has dimScreen set. Without dimming, the
        // service's own clean method is used.
        if (shouldDimScreen()) {
            BoostCleanService service = BoostCleanService.getInstance(getApplicationContext());
            BoostCleanService.BoostCallbackWithCover callback = this.boostCallback;
            if (!callback.options.dimScreen) {
                throw new RuntimeException("instance of MyBoostCallbackWithCover.mShoudDimScreen must be true");
            }
            service.cleanTask.clean(newRunning, callback, true);
        } else {
            BoostCleanService.getInstance(getApplicationContext()).clean(newRunning, boostCallback);
        }
    }

    @Override
    public void onClearStart() {
    }

    @Override
    public void onCleanIdle() {
    }

    @Override
    public void onFinish(List<ProcessRunningInfo> list) {
    }

    @Override
    public void onCleanPaused() {
    }

    @Override
    public void onCleanError() {
    }

    @Override
    public void onCleanStart(CleanTask.CleanRequest request, List<String> allItems) {
        // -1 is stored at start and on interruption; only onCleanComplete stores freedMemory.
        BoostSettings.setBoostState(appContext, -1L);
    }

    @Override
    public void onItemStart(String pkg, int itemIndex, int itemCount, List<String> items) {
    }

    @Override
    public void onItemDone(String pkg) {
    }

    @Override
    public void onCleanComplete() {
        BoostSettings.setBoostState(appContext, freedMemory);
        relaunchWithExit();
    }

    @Override
    public void onCleanInterrupted(String processName, int lastIndex, int itemCount, List<String> items, boolean fullCleanRequested) {
        BoostSettings.setBoostState(appContext, -1L);
        relaunchWithExit();
    }

    @Override
    public void onCleanCancelled() {
        finish();
    }

    private void relaunchWithExit() {
        // Uses getClass(), so a subclass relaunches itself, and passes the exit flag in the data
        // given to BridgeLauncher.
        ComponentName cn = new ComponentName(appContext, getClass());
        Bundle data = new Bundle();
        data.putBoolean("exit", true);
        BridgeLauncher.startGobackWithComponent(appContext, cn, data);
    }

}
