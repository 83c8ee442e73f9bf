/*
 * Background service that decides whether the floating boost window should be visible and turns it
 * on and off. The static helpers start the service with an extra that onStartCommand turns into an
 * init, a refresh or a hide. Screen broadcasts, custom broadcasts, call-state callbacks and
 * foreground-app changes all feed the same decision in refreshState. That method combines these
 * flags with overlay settings, usage access and orientation. All window work goes through
 * uiHandler messages 1 (show), 2 (hide) and 3 (re-evaluate).
 */
package com.belbenia.cleaner.ui;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.android.commonlib.filter.AppFilter;
import com.belbenia.cleaner.util.PackageUtils;
import com.doit.aar.applock.utils.AppChangeMonitor;
import com.doit.aar.applock.utils.ForegroundAppHelper;
import com.doit.aar.applock.checker.AppLockChecker;
import com.belbenia.cleaner.app.BoosterApplication;
import com.belbenia.cleaner.callstate.CallStateMonitor;
import com.belbenia.cleaner.callstate.CallStateMonitor.CallStateListener;
import com.belbenia.cleaner.service.CoreService;
import com.belbenia.cleaner.util.OverlaySettings;
import com.belbenia.global.utils.AppUtils;
import com.belbenia.global.utils.PrefUtils;

public class BoostFloatService extends Service implements AppChangeMonitor.OnAppChangedListener {
    /**
     * Set before the show message is posted, and cleared by hideFloat or by a failed addView. It
     * stops repeated show or hide messages from being sent.
     */
    private boolean floatShowing;
    /**
     * isWhitelisted and isExcluded are updated only in onForegroundAppChanged. They keep their
     * last value until the next foreground change.
     */
    private boolean isWhitelisted;
    private boolean isExcluded;
    private CallStateListener callStateListener;
    private BroadcastReceiver screenReceiver;
    /**
     * screenOn and inCall are seeded in onCreate. After that, the screen receiver and the
     * call-state listener keep them current.
     */
    boolean screenOn = true;
    boolean inCall;

    public static void start(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, BoostFloatService.class);
        context.startService(intent);
    }

    /**
     * The extra_init extra makes onStartCommand only create the BoostFloatWindow singleton,
     * without showing or hiding anything.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, BoostFloatService.class);
        intent.putExtra("extra_init", true);
        context.startService(intent);
    }

    /**
     * Value 1 of extra_show_or_hide does not force a show; it only re-runs refreshState. Value 2,
     * sent by hide, hides directly.
     */
    public static void show(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, BoostFloatService.class);
        intent.putExtra("extra_show_or_hide", 1);
        context.startService(intent);
    }

    public static void hide(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, BoostFloatService.class);
        intent.putExtra("extra_show_or_hide", 2);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // foreground app watcher
        AppChangeMonitor appMonitor = AppChangeMonitor.getInstance(getApplicationContext());
        // Registered here and removed in onDestroy. Every foreground change then arrives in
        // onForegroundAppChanged.
        appMonitor.addListener(this);


        // screen watcher
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction("usagestats_activate");
        intentFilter.addAction("usagestats_deactivate");
        intentFilter.addAction("action_enter_boosterui");
        intentFilter.addAction("action_exit_boosterui");

        if (screenReceiver == null) {
            screenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    switch (intent.getAction()) {
                        case Intent.ACTION_SCREEN_OFF:
                            screenOn = false;
                            hideFloat();

                            break;
                        case Intent.ACTION_SCREEN_ON:
                            // After the screen turns on, the float is re-evaluated only when the
                            // keyguard is not showing. When it is showing, USER_PRESENT performs
                            // the same step later.
                            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                            boolean locked = keyguardManager.inKeyguardRestrictedInputMode();
                            if (!locked) {
                                screenOn = true;
                                uiHandler.sendEmptyMessage(3);
                            }

                            break;
                        case Intent.ACTION_USER_PRESENT:
                            screenOn = true;
                            uiHandler.sendEmptyMessage(3);
                            break;
                        case "usagestats_activate":
                            refreshState();
                            break;
                        case "usagestats_deactivate":
                            // Losing usage access clears the sp_key_is_show_in_desktop preference
                            // before the state is re-evaluated.
                            PrefUtils.putBoolean(context,
                                    "sp_key_is_show_in_desktop", false);
                            refreshState();
                            break;
                        case "action_enter_boosterui":
                            // Entering the booster UI hides the float. It also records, the first
                            // time only, that the UI has been entered.
                            hideFloat();
                            if (!PrefUtils.getBoolean(getApplicationContext(), "sp_key_has_entered", false)) {
                                PrefUtils.putBoolean(getApplicationContext(), "sp_key_has_entered", true);
                            }

                            break;
                        case "action_exit_boosterui":
                            refreshState();
                            break;
                    }
                }
            };
        }

        // Registration failures are ignored. The service then runs without screen and booster-UI
        // events.
        try {
            AppUtils.registerOwnReceiver(this, screenReceiver, intentFilter);
        } catch (Exception e) {
        }

        if (callStateListener == null) {
            callStateListener = new CallStateListener() {

                // A ringing or off-hook call cancels any pending re-evaluation, so a queued
                // message 3 cannot bring the float back during the call.
                private void updateForCall() {
                    uiHandler.removeMessages(3);
                    inCall = true;
                    hideFloat();
                }

                @Override
                public void onRinging() {
                    updateForCall();
                }

                @Override
                public void onOffhook() {
                    updateForCall();
                }

                @Override
                public void onIdle() {
                    uiHandler.removeMessages(3);
                    inCall = false;
                    // After a call ends, the float is re-evaluated one second later rather than at
                    // once.
                    uiHandler.sendEmptyMessageDelayed(3, 1000);
                }
            };
        }

        CallStateMonitor monitor = CallStateMonitor.getInstance(getApplicationContext());
        monitor.addListener(callStateListener);

        // Initial values are read here because the receiver and the listener report only later
        // changes.
        inCall = isInCall();
        screenOn = ((PowerManager) (getSystemService(Context.POWER_SERVICE))).isScreenOn();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Init takes priority over the show/hide extra. Any other or missing extra, and a null
            // intent, falls through to refreshState.
            if (intent.getBooleanExtra("extra_init", false)) {
                intent.removeExtra("extra_init");
                BoostFloatWindow.getInstance(getApplicationContext());
            } else if (1 == intent.getIntExtra("extra_show_or_hide", 0)) {
                refreshState();
            } else if (2 == intent.getIntExtra("extra_show_or_hide", 0)) {
                hideFloat();
            } else {
                refreshState();
            }
        } else {
            refreshState();
        }

        return super.onStartCommand(intent, flags, START_STICKY);
    }

    /**
     * Synchronized on the service instance. It first drops any queued message 3, since this call
     * already does the re-evaluation.
     */
    final synchronized void refreshState() {
        uiHandler.removeMessages(3);

        boolean hasUsageAccessGranted =
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) &&
                        AppLockChecker.hasUsageAccess(this);

        // Below Lollipop no usage access is needed. From Lollipop up to but not including
        // Marshmallow the float may show without it, and from Marshmallow on it requires usage
        // access. Every other condition must also hold; for example, a landscape screen, an active
        // call or the booster UI in front each keep the float hidden.
        boolean show = (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || hasUsageAccessGranted
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) &&
                OverlaySettings.isOverlayEnabled(getApplicationContext())
                && !FloatWindowManager.getInstance(getApplicationContext()).landscape
                && !inCall
                && screenOn
                && !BoosterApplication.isInUi(getApplicationContext())
                && !isWhitelisted
                && !isExcluded
                && !PrefUtils.getBoolean(getApplicationContext(),
                "key_boost-window_showing", false);

        // show only when app in Home
        if (show && OverlaySettings.isShowInDesktop(getApplicationContext())) {
            // With show-in-desktop on, the float is limited to times when the top activity belongs
            // to a home package. When there is no detector or no top activity, the app is treated
            // as being on the home screen.
            ForegroundAppHelper foregroundHelper = ForegroundAppHelper.getInstance(getApplicationContext());
            ComponentName cn = foregroundHelper.detector == null ? null : foregroundHelper.detector.getTopActivity();
            boolean inHome = cn == null ? true : PackageUtils.isHomePackage(getApplicationContext(), cn.getPackageName());

            show = inHome;
        }

        if (show) {
            // Only a change from hidden to shown posts message 1, so repeated refreshes do not add
            // the window again.
            if (!floatShowing) {
                floatShowing = true;
                uiHandler.sendEmptyMessage(1);
            }
        } else {
            hideFloat();
        }
    }

    /**
     * Posts message 2 only when a show was last requested, so repeated hides post nothing.
     */
    final void hideFloat() {
        if (floatShowing) {
            floatShowing = false;
            uiHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Built when the service is constructed, so it runs on the main thread. Message 1 adds the
     * float view and starts the memory updates in CoreService, message 2 stops those updates, and
     * message 3 calls refreshState.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // Messages 8 and 9 are handed on unchanged to BoostFloatWindow's own handler.
                    BoostFloatWindow.getInstance(getApplicationContext()).handler
                            .sendEmptyMessage(8);
                    FloatWindowManager manager = FloatWindowManager.getInstance(getApplicationContext());
                    // The view is added only when the manager is not already showing it, and it is
                    // created on first use.
                    if (!manager.shown) {
                        if (manager.floatView == null) {
                            manager.floatView = new FloatWindowManager.FloatView(manager.context);
                        }
                        try {
                            manager.windowManager.addView(manager.floatView, manager.layoutParams);
                            manager.shown = true;
                        } catch (Exception e) {
                            // not shown, so the next refresh tries again
                            floatShowing = false;
                        }
                    }
                    Intent intent = new Intent(getApplicationContext(),
                            CoreService.class);
                    intent.setAction("action_index_start_update_float_memory");
                    startService(intent);
                    break;

                case 2:
                    BoostFloatWindow.getInstance(getApplicationContext()).handler
                            .sendEmptyMessage(9);
                    Intent intentS = new Intent(getApplicationContext(),
                            CoreService.class);
                    intentS.setAction("action_index_stop_update_float_memory");
                    startService(intentS);
                    break;
                case 3:
                    refreshState();
                    break;

            }
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing all messages first stops a queued show or refresh from running after the
        // service is gone.
        uiHandler.removeCallbacksAndMessages(null);
        if (screenReceiver != null) {
            try {
                unregisterReceiver(screenReceiver);
            } catch (Exception e) {
            }
        }
        if (callStateListener != null) {
            CallStateMonitor monitor = CallStateMonitor.getInstance(getApplicationContext());
            monitor.removeListener(callStateListener);
            callStateListener = null;
        }

        AppChangeMonitor.getInstance(getApplicationContext()).removeListener(this);
    }

    private boolean isInCall() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // Without the phone permission the call state cannot be read, and no call is assumed.
        try {
            // Both ringing and off-hook count as being in a call.
            return tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        } catch (SecurityException e) {
            return false;
        }
    }

    @Override
    public final void onForegroundAppChanged(ComponentName name) {
        // A null component gives a null package, which is passed on as is.
        String pkg = name == null ? null : name.getPackageName();
        // The checks run in the order call, excluded app, screen off, whitelist, and an earlier
        // hit hides the float straight away. The later flags then keep their old values; for
        // example, during a call neither isExcluded nor isWhitelisted is updated.
        if (inCall) {
            hideFloat();
        } else {
            isExcluded = AppFilter.isExcluded(getApplicationContext(), pkg);
            if (isExcluded) {
                hideFloat();
            } else {
                if (!screenOn) {
                    hideFloat();
                } else {
                    isWhitelisted = PackageUtils.isInWhiteList(getApplicationContext(), pkg);
                    if (!isWhitelisted) {
                        // This is the only path where a foreground change leads to a re-evaluation
                        // instead of a direct hide.
                        uiHandler.sendEmptyMessage(3);
                    } else {
                        hideFloat();
                    }
                }
            }
        }
    }
}
