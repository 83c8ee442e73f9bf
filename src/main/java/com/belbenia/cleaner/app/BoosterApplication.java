/*
 * Initializes the application in each of its processes. attachBaseContext records the process name
 * and sets up the binder provider, Rx, the cache delegate and lifecycle tracking before onCreate
 * runs. onCreate installs the user-consent callbacks in every process, then, outside the crash
 * reporter's process, wires listeners and configs into the bundled SDKs through their static
 * fields. The process name decides the rest: the main package process registers keep-alive, the
 * ".monitor" process runs the client-id migration, update operator, battery monitor, scene
 * reporting and uninstall handling, and every process except ":taskconsumer" configures
 * ShipManager. onTerminate, in the main process, unregisters the battery and screen receivers and
 * clears ShipManager's static context and instance.
 */
package com.belbenia.cleaner.app;

import appsdk.lifecycle.ActivityFilter;
import appsdk.lifecycle.LifecycleManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.doit.aar.applock.AppLockManager;
import com.doit.aar.applock.share.AppLockSharePref;
import com.doit.aar.applock.share.SharePrefConfig;
import com.doit.aar.applock.track.LockTracker;
import com.doit.aar.applock.utils.AccountUtils;
import com.events.ActivityEventHandler;
import com.events.RemoteConfig;
import com.events.SceneEventBridge;
import com.events.StarkEventBridge;
import com.libscene.userscene.SceneReporter;
import com.libscene.userscene.SceneService;
import com.libscene.userscene.feature.SceneFeature;
import com.mimas.uninstall.UninstallManager;
import com.mimas.uninstall.config.UninstallConfig;
import com.power.applock.host.AppLockController;
import com.power.applock.host.RelockTracker;
import com.rommel.rx.Rx;
import com.selritec.cache.support.CacheCleanDelegate;
import com.selritec.engine.api.CacheManager;
import com.valtaza.ads.config.AppExitAdConfig;
import com.valtaza.ads.config.CallShowAdConfig;
import com.valtaza.ads.config.ChargingAdConfig;
import com.valtaza.ads.config.LockerAdConfig;
import com.valtaza.ads.config.ResultAdConfig;
import com.valtaza.ads.config.UninstallAdConfig;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.callstate.CallStateMonitor;
import com.belbenia.cleaner.guru.BoosterGuruLibOperator;
import com.belbenia.cleaner.guru.GuruFileHandler;
import com.belbenia.cleaner.guru.GuruLibConfig;
import com.belbenia.cleaner.guru.UpdateDialogConfig;
import com.belbenia.cleaner.ui.BoostFloatService;
import com.belbenia.cleaner.ui.BoostMainActivity;
import com.belbenia.cleaner.ui.HomeActivity;
import com.belbenia.cleaner.ui.SettingActivity;
import com.belbenia.global.utils.AppUtils;
import com.belbenia.global.utils.BrowserUtils;
import com.belbenia.global.utils.GlobalProp;
import com.belbenia.global.utils.PrefUtils;
import com.belbenia.global.utils.ResUtils;
import com.belbenia.launcher.core.LauncherGlobal;
import com.belbenia.launcher.stat.StatReporter;
import com.titan.binder.mgr.BinderManager;
import com.tools.athene.Athene;
import com.tools.athene.stats.AtheneStatsListener;
import com.tools.g3.ToolsContext;
import com.ultron.era.keepalive.KeepAliveManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.alex.analytics.AlexAnalytics;
import org.alex.analytics.AlexFeature;
import org.alex.analytics.biz.event.log.BizLogger;
import org.dions.zurich.ZurichManager;
import org.enceladus.appexit.core.AppExit;
import org.enceladus.callshow.CallShow;
import org.enceladus.splash.sdk.SplashActivity;
import org.enceladus.splash.sdk.SplashManager;
import org.enceladus.splash.sdk.SplashService;
import org.guru.GuruManager;
import org.guru.core.GuruLibOperator;
import org.guru.stats.GuruStats;
import org.hera.crash.CrashConfig;
import org.hera.crash.CrashEventListener;
import org.hera.crash.CrashReporter;
import org.interlaken.common.utils.ClientInfo;
import org.interlaken.common.utils.ProcessNameUtils;
import org.mimas.todayrc.TodayRc;
import org.mimas.todayrc.stats.TodayStatsListener;
import org.saturn.config.StarkConfig;
import org.saturn.config.StarkGlobals;
import org.saturn.config.StarkPrefs;
import org.saturn.sdk.action.SettingsLauncher;
import org.saturn.sdk.activity.DismissActivity;
import org.saturn.sdk.batterylocker.monitor.MonitorConfig;
import org.saturn.sdk.batterylocker.monitor.MonitorManager;
import org.saturn.sdk.batterylocker.receiver.BatteryReceiverManager;
import org.saturn.sdk.core.SaturnSdk;
import org.saturn.sdk.stats.SdkStatsListener;
import org.saturn.ship.ShipAdConfig;
import org.saturn.ship.ShipManager;
import org.saturn.stark.core.StarkEventLogger;
import org.saturn.stark.fbhelper.FbHelperConfig;
import org.saturn.stark.fbhelper.StarkFbHelper;
import org.staturn.usersdk.UserSdk;
import org.staturn.usersdk.UserSdkStatsListener;
import org.uma.Uma;

public class BoosterApplication extends Application {
    /**
     * Read once in attachBaseContext and reused by every process check. When it is null or empty,
     * the main, monitor and keep-alive branches are skipped, but the ShipManager block still runs
     * with both process flags false.
     */
    private String processName;

    /**
     * Static copy of the application context. It is set in onCreate only outside the crash
     * process, so it is null before that point and stays null in the crash process.
     */
    public static Context appContext;

    @Override
    public void onTerminate() {
        super.onTerminate();
        try {
            if (!TextUtils.isEmpty(processName) && processName.equals(getPackageName())) {
                BatteryReceiverManager receiverManager = BatteryReceiverManager.getInstance(SaturnSdk.getInstance(appContext).context);
                // A null context means the battery receiver manager was never bound, so there is
                // nothing to unregister.
                if (receiverManager.context != null) {
                    try {
                        receiverManager.context.unregisterReceiver(receiverManager.receiver);
                    } catch (Exception ignored) {
                    }
                }
                ShipManager shipManager = ShipManager.getInstance(this);
                Context shipContext = ShipManager.getContext();
                if (shipContext != null) {
                    try {
                        shipContext.unregisterReceiver(shipManager.screenReceiver);
                    } catch (Exception ignored) {
                    }
                }
                // Dropping the static context and instance releases the manager and the context it
                // was tied to.
                ShipManager.context = null;
                ShipManager.instance = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Both startActivity overrides only delegate. The consent, splash and today callbacks call
     * them with FLAG_ACTIVITY_NEW_TASK set, because they start activities from the application
     * rather than from an activity.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle bundle) {
        super.startActivity(intent, bundle);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        processName = ProcessNameUtils.getProcessName();
        BinderManager.setProvider(new AppBinderProvider(this));
        Rx.init(base);
        CacheManager.setDelegate(new CacheCleanDelegate(base));
        LifecycleManager.attach(this);
    }

    /**
     * Reads the flag that the keep-alive callback writes in the main process. Returns false when
     * the flag was never stored.
     */
    public static boolean isInUi(Context context) {
        return PrefUtils.getBool(context, "sp_key_is_in_ui", false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getApplicationContext();
        // Accepting consent stores the user-SDK flag, enables scene reporting and opens the home
        // screen. Declining sends the user back to the splash screen.
        UserSdk.callback = new UserSdk.Callback() {
            @Override
            public final void openPrivacyPolicy() {
                BrowserUtils.openUrl(BoosterApplication.this.getApplicationContext(), "http://static.policy.example/privacy-policy.html");
            }

            @Override
            public final void onAccepted() {
                // The monitor process reads this same key on later starts to decide whether
                // SceneService is enabled.
                PrefUtils.setBool(BoosterApplication.this.getApplicationContext(), "sp_key_user_sdk_enable", true);
                SceneService.setEnabled(BoosterApplication.this.getApplicationContext(), true);
                Intent intent = new Intent(BoosterApplication.this.getApplicationContext(), HomeActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from the application
                // context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BoosterApplication.this.startActivity(intent);
            }

            @Override
            public final void onDeclined() {
                Intent intent = new Intent(BoosterApplication.this.getApplicationContext(), SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BoosterApplication.this.startActivity(intent);
            }

            @Override
            public final boolean isEnabled() {
                // The enabled state lives in the Saturn SDK, so the getter and setter always agree
                // with it.
                return SaturnSdk.getInstance(BoosterApplication.this.getApplicationContext()).isEnabled();
            }

            @Override
            public final void setEnabled(boolean enabled) {
                SaturnSdk.getInstance(BoosterApplication.this.getApplicationContext()).setEnabled(enabled);
            }
        };
        UserSdk.statsListener = new UserSdkStatsListener() {
            @Override
            public final void onStat(int extra) {
                StatReporter.report(extra);
            }
        };
        // In the crash reporter's own process none of the setup below runs, so no services,
        // receivers or SDK hooks are started there.
        if (!CrashReporter.isCrashProcess()) {
            // Resource ids are looked up by name at runtime and joined with a dot. For example, an
            // app_version of "2.1" and an app_build of "79" give "2.1.79".
            String version = getString(ResUtils.getResId(this, "app_version")) + "." + getString(ResUtils.getResId(this, "app_build"));
            CrashReporter.init(this, new CrashConfig(this, getString(R.string.app_name), version, "movupclean") {
                // currentTimeMillis % 2 is 0 or 1, so an even millisecond selects host1 and an odd
                // one selects host2, which spreads reports over both hosts.
                @Override
                protected final String getServerHost() {
                    // Picks "crash.host1" or "crash.host2"
                    return GlobalProp.getInstance(BoosterApplication.this.getApplicationContext()).get("crash.host" + (System.currentTimeMillis() % 2L + 1L));
                }

                @Override
                public final String getClientId() {
                    return ClientInfo.getClientId(BoosterApplication.this, "0");
                }

                @Override
                public final String getChannelId() {
                    return ClientInfo.getChannelId(BoosterApplication.this);
                }

                @Override
                protected final CrashEventListener getEventListener() {
                    return new CrashEventListener() {
                        @Override
                        public final void onEvent(int category, String key, Bundle params) {
                            // Crash events are routed to the business logger chosen by the event
                            // key, along with their category and parameters.
                            BizLogger.get(key).log(category, params);
                        }
                    };
                }
            });
            // Any Throwable from the preload is swallowed, so it cannot abort startup.
            try {
                // Load AsyncTask on the main thread
                Class.forName("android.os.AsyncTask");
            } catch (final Throwable e) {
            }
            // The same application context is shared through LauncherGlobal and this class. The
            // RemoteConfig and Zurich calls below pass appContext, so this assignment has to come
            // first.
            LauncherGlobal.context = appContext = getApplicationContext();
            int versionCode = AppInfo.versionCode = AppUtils.getVersionCode(appContext, appContext.getPackageName());
            long savedVersion = GuruManager.getSavedVersionCode(appContext);
            // The user counts as new when no version was saved (0 or below) or the saved version
            // equals the current one. For example, saved 0, or saved 79 with current 79, gives
            // true, while saved 78 with current 79 gives false.
            boolean newUser = savedVersion <= 0L || savedVersion == versionCode;
            Context starkContext = getApplicationContext();
            StarkConfig.Builder starkBuilder = new StarkConfig.Builder();
            starkBuilder.newUser = newUser;
            StarkConfig starkConfig = new StarkConfig(starkBuilder, (byte) 0);
            // The Stark context and config are published through static globals before any Stark
            // listener is set.
            StarkGlobals.context = starkContext;
            StarkGlobals.config = starkConfig;
            // A stored 0 means unset, so the first-run time is written once to starkconfig_prefs
            // and kept on every later start.
            if (StarkPrefs.getLong(starkContext, "pref_newuser_init_time") == 0L) {
                long currentTimeMillis = System.currentTimeMillis();
                SharedPreferences.Editor editor = starkContext.getSharedPreferences("starkconfig_prefs", Context.MODE_PRIVATE).edit();
                editor.putLong("pref_newuser_init_time", currentTimeMillis);
                editor.apply();
            }

            // Both analytics features default to 1, so they are on unless remote config holds
            // another value.
            AlexAnalytics.setFeatureEnabled(AlexFeature.ENABLE_ALEX,
                    RemoteConfig.getInstance(appContext).getInt("xal.alex.enable", 1) == 1);
            AlexAnalytics.setFeatureEnabled(AlexFeature.ENABLE_NEW_INSTALL_STRATEGY,
                    RemoteConfig.getInstance(appContext).getInt("xal.alex.install.strategy.enable", 1) == 1);

            // DismissActivity is excluded from lifecycle tracking before the activity event
            // handler is registered.
            ActivityFilter.exclude(DismissActivity.class);
            LifecycleManager.register(this, ActivityEventHandler.class);

            // Stark SDK events are bridged only when the remote flag is 1 (the default). Otherwise
            // no listener is installed.
            if (RemoteConfig.getInstance(appContext).getInt("xal.alex.starksdk.enable", 1) == 1) {
                StarkEventLogger.setListener(new StarkEventLogger.Listener() {
                    @Override
                    public final void logEvent(int reason, Bundle extras) {
                        StarkEventBridge.logEvent(reason, extras);
                    }

                    @Override
                    public final void logBundle(Bundle extras) {
                        StarkEventBridge.logBundle(extras);
                    }
                });
            }

            // The tracker class and the shared-preference name are both set before the lock
            // tracker and the lock controller are constructed.
            LockTracker.Builder trackerBuilder = LockTracker.Builder.create();
            getApplicationContext();
            trackerBuilder.trackerClass = RelockTracker.class;
            SharePrefConfig.setName("com.belbenia.cleaner.global.sharepref");
            LockTracker.instance = new LockTracker(this.getApplicationContext(), trackerBuilder, (byte) 0);
            AppLockManager.setController(new AppLockController(getApplicationContext()));
            ZurichManager.getInstance(appContext).start();

            // Filled only when empty, so a context set earlier by another component is kept.
            if (ToolsContext.context == null) {
                ToolsContext.context = appContext != null ? appContext.getApplicationContext() : null;
            }

            // Rx is initialised again with the application context. If reading the resources
            // fails, the error is ignored and versionName stays null.
            if (appContext != null) {
                try {
                    Rx.init(appContext);
                    AppInfo.versionName = appContext.getString(R.string.app_version) + "." + appContext.getString(R.string.app_build);
                } catch (Throwable e) {
                }
            }

            // The core service and call-state listening start in every non-crash process.
            CoreServiceLauncher.startCoreService(this);
            // The monitor's phone listener is registered with the telephony service for call-state
            // changes only.
            CallStateMonitor callStateMonitor = CallStateMonitor.getInstance(this);
            ((TelephonyManager) callStateMonitor.context.getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateMonitor.listener, PhoneStateListener.LISTEN_CALL_STATE);
            if (processName != null) {
                // Monitor process: migrates the client id once and starts the update operator.
                if ((getPackageName() + ".monitor").equals(processName)) {
                    //Monitor process
                    boolean needSync = false;
                    // The migration is guarded by sp_key_use_new_client_id. If a client id already
                    // exists, it is reset and needSync is set so the operator refreshes after
                    // starting. If none exists, the migration is only marked done.
                    if (!TextUtils.isEmpty(ClientInfo.getClientId(this, ""))) {
                        if (PrefUtils.getInt(this, "sp_key_use_new_client_id", 0) == 0) {
                            ClientInfo.resetClientId(this, "");
                            PrefUtils.setInt(this, "sp_key_use_new_client_id", 1);
                            needSync = true;
                        }
                    } else {
                        if (PrefUtils.getInt(this, "sp_key_use_new_client_id", 0) == 0) {
                            PrefUtils.setInt(this, "sp_key_use_new_client_id", 1);
                        }
                    }

                    GuruLibConfig config = new GuruLibConfig(this);
                    GuruManager.setConfig(config.buildConfig());

                    GuruFileHandler guruHandler = new GuruFileHandler(this);
                    UpdateDialogConfig dialogConfig = new UpdateDialogConfig(this);
                    GuruLibOperator operator = new BoosterGuruLibOperator(this, guruHandler, dialogConfig);

                    GuruManager guruManager = GuruManager.getInstance();
                    // If an operator is already installed it is kept. The new operator is still
                    // started, and the refresh below goes to whichever operator is installed.
                    if (guruManager.operator == null) {
                        guruManager.operator = operator;
                    }
                    operator.start();
                    if (needSync) {
                        GuruManager.getInstance().operator.refresh();
                    }
                }
            }

            Athene.setStatsListener(new AtheneStatsListener() {
                @Override
                public final void onStat(int action) {
                    StatReporter.report(action);
                }
            });

            // Checked only once: use Google account recovery when an account is available
            if (!AppLockSharePref.getBoolean(getApplicationContext(), "key_has_checked_for_google_acc", false)) {
                if (!TextUtils.isEmpty(AccountUtils.getGoogleAccount(appContext))) {
                    AppLockSharePref.putString(getApplicationContext(), "key_recovery_type", "recovery_type_google");
                }
                // The checked flag is set whether or not an account was found, so the account
                // lookup never repeats.
                AppLockSharePref.putBoolean(getApplicationContext(), "key_has_checked_for_google_acc", true);
            }

            // Monitor process: configures the battery monitor, the optional package helper, home
            // and settings launches, uninstall handling, scene reporting and the float-window
            // preferences.
            if (!TextUtils.isEmpty(processName) && processName.equals(appContext.getPackageName() + ".monitor")) {
                SaturnSdk sdk = SaturnSdk.getInstance(getApplicationContext());
                MonitorConfig.Builder monitorBuilder = new MonitorConfig.Builder();
                // The settings launch starts from the application context, which is why NEW_TASK
                // is added.
                monitorBuilder.settingsLauncher = new SettingsLauncher() {
                    @Override
                    public final void launch() {
                        Intent intent = new Intent(BoosterApplication.this.getApplicationContext(), SettingActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BoosterApplication.this.getApplicationContext().startActivity(intent);
                    }
                };
                monitorBuilder.iconRes = R.drawable.ic_launcher;
                monitorBuilder.statsListener = new SdkStatsListener() {
                    @Override
                    public final void onStat(int i) {
                        StatReporter.report(i);
                    }
                };
                StarkFbHelper fbHelper = StarkFbHelper.getInstance(sdk.context);
                // The helper is enabled only when remote flag c.fb.hp.e is 1 and its package list
                // is non-empty. Otherwise the helper is left untouched.
                boolean fbHelperEnabled = FbHelperConfig.getInstance(fbHelper.context).getInt("c.fb.hp.e", 0) == 1 && !TextUtils.isEmpty(FbHelperConfig.getInstance(fbHelper.context).getPackageList());
                if (fbHelperEnabled) {
                    fbHelper.packages = new ArrayList(5);
                    fbHelper.receiver = new StarkFbHelper.FbHelperPackageReceiver(fbHelper);
                    // The list is comma-separated. For example, "a,b" gives the entries a and b,
                    // which replace the helper's package list.
                    String[] packageNames = FbHelperConfig.getInstance(fbHelper.context).getPackageList().split(",");
                    if (packageNames != null && packageNames.length > 0) {
                        List packageList = Arrays.asList(packageNames);
                        if (!(packageList == null || packageList.isEmpty())) {
                            fbHelper.packages.clear();
                            fbHelper.packages.addAll(packageList);
                        }
                    }
                    // Installed packages are checked once now. After that, the receiver follows
                    // package additions and removals through package-scheme intents, and a failed
                    // registration is ignored.
                    fbHelper.checkInstalledPackages();
                    if (fbHelper.receiver != null) {
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
                        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
                        intentFilter.addDataScheme("package");
                        try {
                            fbHelper.context.registerReceiver(fbHelper.receiver, intentFilter);
                        } catch (Exception e) {
                        }
                    }
                }
                // The monitor config is published as a static instance before MonitorManager
                // starts with the SDK context.
                MonitorConfig.instance = new MonitorConfig(monitorBuilder, (byte) 0);
                MonitorManager.start(sdk.context);
                Context sdkContext = sdk.context;
                // An activity context is rejected with an uncaught exception, which aborts the
                // rest of onCreate.
                if (sdkContext instanceof Activity) {
                    throw new IllegalArgumentException("context can not be a Activity");
                }
                Uma.context = sdkContext;
                SaturnSdk.setMainActivity(BoostMainActivity.class);
                TodayRc.homeLauncher = new TodayRc.HomeLauncher() {
                    @Override
                    public final void launchHome() {
                        Intent intent = new Intent(BoosterApplication.this.getApplicationContext(), HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BoosterApplication.this.startActivity(intent);
                    }
                };
                TodayRc.statsListener = new TodayStatsListener() {
                    @Override
                    public final void onStat(int i) {
                        StatReporter.report(i);
                    }
                };
                // The uninstall feature gets its own ad config through its builder before
                // UninstallManager is initialised.
                UninstallConfig.Builder uninstallBuilder = new UninstallConfig.Builder();
                uninstallBuilder.adConfig = new UninstallAdConfig();
                UninstallManager.init(getApplicationContext(), new UninstallConfig(uninstallBuilder, (byte) 0));
                ZurichManager.getInstance(this).start();

                BoostFloatService.init(this);
                SceneService.setCallback(this, SceneCallbackAdapter.class);
                // Scene reporting stays off until the user accepts consent, which stores
                // sp_key_user_sdk_enable as true.
                SceneService.setEnabled(appContext, PrefUtils.getBool(appContext, "sp_key_user_sdk_enable", false));

                // Each report feature follows its own remote flag. Installed-app list, behaviour
                // and usage reports default to on. Base info with location defaults to off.
                SceneService.setFeatureEnabled(this, SceneFeature.FEATURE_INSTALLED_APP_LIST_REPORT, RemoteConfig.getInstance(appContext).getInt("user.behavior.install.app.list.report", 1) == 1);
                SceneService.setFeatureEnabled(this, SceneFeature.FEATURE_BEHAVIOR_INFO_REPORT, RemoteConfig.getInstance(appContext).getInt("user.behavior.app.op.event", 1) == 1);
                SceneService.setFeatureEnabled(this, SceneFeature.FEATURE_APP_USAGE_INFO_REPORT, RemoteConfig.getInstance(appContext).getInt("user.behavior.app.usage.info.report", 1) == 1);
                SceneService.setFeatureEnabled(this, SceneFeature.FEATURE_BASE_INFO_REPORT, RemoteConfig.getInstance(appContext).getInt("user.behavior.base.info.location.report", 0) == 1);

                // Reading a key with default true and then with default false gives true and false
                // only when the key was never stored, so these writes touch only unset
                // preferences. Below Lollipop the desktop entry is set off. From Lollipop up to,
                // but not including, M the float window is set on.
                if (!ClientInfo.isNewInstall(appContext)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && PrefUtils.getBool(appContext, "sp_key_is_show_in_desktop", true) && !PrefUtils.getBool(appContext, "sp_key_is_show_in_desktop", false)) {
                        PrefUtils.setBool(appContext, "sp_key_is_show_in_desktop", false);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M && PrefUtils.getBool(appContext, "sp_key_is_open_float_window", true) && !PrefUtils.getBool(appContext, "sp_key_is_open_float_window", false)) {
                        PrefUtils.setBool(appContext, "sp_key_is_open_float_window", true);
                    }
                } else if (!PrefUtils.getBool(appContext, "sp_key_close_float_window_starting_79", false)) {
                    PrefUtils.setBool(appContext, "sp_key_close_float_window_starting_79", true);
                    PrefUtils.setBool(appContext, "sp_key_is_open_float_window", false);
                }
            }

            // Main process only: logs a start stat and registers keep-alive. Its callback stores
            // the in-UI flag that isInUi reads. A failure reports stat 806 instead of aborting
            // onCreate.
            try {
                if (!TextUtils.isEmpty(processName) && processName.equals(getPackageName())) {
                    GuruStats.log("a", appContext);
                    KeepAliveManager.register(this.getApplicationContext(), new KeepAliveManager.Callback() {
                        @Override
                        public void setInUi(boolean inUi) {
                            PrefUtils.setBool(BoosterApplication.this.getApplicationContext(), "sp_key_is_in_ui", inUi);
                        }

                        @Override
                        public boolean isInUi() {
                            return BoosterApplication.isInUi(BoosterApplication.this.getApplicationContext());
                        }
                    });
                }
            } catch (Exception e) {
                StatReporter.report(806);
                e.printStackTrace();
            }

            BoostFloatService.init(appContext);

            // ShipManager is configured in every process except ":taskconsumer", including when
            // the process name is unknown. The two flags tell it whether it is in the main or the
            // monitor process.
            boolean isMonitorProcess = false;
            boolean isMainProcess = false;
            if (TextUtils.isEmpty(processName) || !TextUtils.equals(processName, appContext.getPackageName() + ":taskconsumer")) {
                if (!TextUtils.isEmpty(processName) && processName.equals(getPackageName())) {
                    isMainProcess = true;
                }
                if (!TextUtils.isEmpty(processName) && processName.equals(appContext.getPackageName() + ".monitor")) {
                    isMonitorProcess = true;
                }
                ShipManager shipManager = ShipManager.getInstance(this);
                shipManager.processName = processName;
                shipManager.isMainProcess = isMainProcess;
                shipManager.isMonitorProcess = isMonitorProcess;

                // Every feature is switched on and given its ad config before the initialization
                // check below reads them.
                shipManager.batteryLockerEnabled = true;
                shipManager.screenLockerEnabled = true;
                ShipAdConfig.getInstance().chargingAdConfig = new ChargingAdConfig();
                ShipAdConfig.getInstance().lockerAdConfig = new LockerAdConfig();
                ShipAdConfig.getInstance().resultAdConfig = new ResultAdConfig();
                shipManager.appExitEnabled = true;
                ShipAdConfig.getInstance().appExitAdConfig = new AppExitAdConfig();
                shipManager.callShowEnabled = true;
                ShipAdConfig.getInstance().callShowAdConfig = new CallShowAdConfig();
                AppExit.setUsageAccessNotification(appContext.getResources().getString(R.string.usage_access_notify_title), appContext.getResources().getString(R.string.usage_access_notify_summary));
                // Feature setup runs only once ShipManager is initialized. Each feature's init has
                // its own try, so one failing feature does not block the others.
                if (ShipManager.isInitialized()) {
                    Context shipContext = ShipManager.getContext();
                    if (shipManager.appExitEnabled) {
                        try {
                            AppExit.init(shipContext);
                            AppExit.setAdConfig(ShipAdConfig.getInstance().appExitAdConfig);
                        } catch (Exception e) {
                        }
                    }
                    // The screen on/off receiver is registered only in the monitor process.
                    // onTerminate unregisters the same screenReceiver from the ship context.
                    if (shipManager.isMonitorProcess) {
                        try {
                            if (shipManager.batteryLockerEnabled || shipManager.screenLockerEnabled) {
                                IntentFilter intentFilter;

                                intentFilter = new IntentFilter();
                                intentFilter.addAction("android.intent.action.SCREEN_ON");
                                intentFilter.addAction("android.intent.action.SCREEN_OFF");
                                shipContext.registerReceiver(shipManager.screenReceiver, intentFilter);
                            }
                        } catch (Exception e) {
                        }
                    }
                    if (shipManager.callShowEnabled) {
                        try {
                            CallShow.init(shipContext);
                            CallShow.adConfig = ShipAdConfig.getInstance().callShowAdConfig;
                        } catch (Exception e) {
                        }
                    }
                }
            }

            // When the splash finishes it opens the home screen as a new task. The splash service
            // is then started from the application context, and a refused start is ignored.
            SplashManager.listener = new SplashManager.Listener() {
                @Override
                public final void launchHome() {
                    Intent intent = new Intent(BoosterApplication.this.getApplicationContext(), HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BoosterApplication.this.startActivity(intent);
                }
            };
            final Context applicationContext = this.getApplicationContext();
            Intent intent = new Intent();
            intent.setClass(applicationContext, SplashService.class);
            try {
                applicationContext.startService(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Passed by class to SceneService.setCallback in the monitor process. It holds no state and
     * forwards each event and the finish signal to SceneEventBridge.
     */
    public static final class SceneCallbackAdapter implements SceneReporter.Callback {
        @Override
        public final void onEvent(int event, Bundle payload) {
            SceneEventBridge.onEvent(event, payload);
        }

        @Override
        public final void onFinish() {
            SceneEventBridge.onFinish();
        }
    }

}
