/*
 * Shows the app's settings page and keeps each row's switch or checkbox in step with a stored
 * preference or a module's own enabled state. initView reads every state once, sets the switches,
 * then attaches click and change listeners. onResume re-checks usage access and applies any
 * pending request from the bridge extras that onNewIntent stored and onPause clears. The floating
 * bubble and desktop mode rows can need usage access first: a dialog asks for it, a receiver waits
 * for the grant broadcast, and BridgeActivity is started with the pending purpose. Leaving through
 * the back button, or arriving with the matching source extra, also triggers a go-back launch in
 * finish.
 */
package com.belbenia.cleaner.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonlib.util.ToastUtils;
import com.android.commonlib.widget.SmoothCheckBox;
import com.doit.aar.applock.activity.BridgeActivity;
import com.doit.aar.applock.service.AppLockService;
import com.doit.aar.applock.checker.AppLockChecker;
import com.power.taskmanager.TaskPrefs;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.b.AppIconDialog;
import com.belbenia.cleaner.util.DialogUtils;
import com.belbenia.cleaner.util.OverlaySettings;
import com.belbenia.cleaner.whitelist.UserWhiteListActivity;
import com.belbenia.cleaner.widget.SwitchButton;
import com.belbenia.cleaner.widget.dialog.BoostDialog;
import com.belbenia.cpuunit.CpuUnitUtils;
import com.belbenia.global.utils.AppUtils;
import com.belbenia.global.utils.PrefUtils;
import com.belbenia.launcher.stat.StatReporter;
import com.belbenia.plus.process.ProcessBaseActivity;

import java.util.Locale;

public class SettingActivity extends ProcessBaseActivity implements View.OnClickListener {
    /**
     * Opens the page and records the caller's source tag under EXTRA_INTENT_FROM; onResume copies
     * it into sourceFrom, and a value of "from_home" makes finish start the go-back launch. A null
     * context does nothing.
     */
    public static void startWithSource(Context context, String from){
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, SettingActivity.class);
        // Android refuses to start an activity from a non-Activity context, such as a service or
        // the application, unless FLAG_ACTIVITY_NEW_TASK is set; an Activity context keeps the
        // page in the caller's task.
        if(!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(SettingActivity.EXTRA_INTENT_FROM, from);
        context.startActivity(intent);
    }

    /**
     * Intent extra key shared by startWithSource and onResume.
     */
    private static final String EXTRA_INTENT_FROM = "extra_intent_from";

    // 以清空task的方式启动
    public static void startClearTask(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, SettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private ImageView backButton;
    private View notificationLayout; // 通知栏开关
    private View floatingBubbleLayout;  // 桌面悬浮球开关
    private View desktopModeLayout;
    private View whitelistLayout; // 白名单
    private View desktopShortcutsLayout; // 桌面图标
    private View rootLayout; // root授权
    private View aboutLayout; //关于
    private View cpuCelsiusLayout; // CPU摄氏度设置
    private View cpuFahrenheitLayout; // CPU华氏度设置

    private SwitchButton notificationSwitch;
    private SwitchButton floatWindowSwitch;
    private SwitchButton desktopModeSwitch;
    private SwitchButton rootPermissionSwitch;
    private SmoothCheckBox cpuCelsiusCheckbox;
    private SmoothCheckBox cpuFahrenheitCheckbox;
    private LinearLayout rootLinearLayout;
    private TextView desktopModeText;

    private View smartLockLayout;
    private SwitchButton smartLockSwitch;

    private View chargingLockLayout;
    private SwitchButton chargingLockSwitch;

    private View callShowLayout;
    private SwitchButton callShowSwitch;

    private View exitCleanLayout;
    private SwitchButton exitCleanSwitch;
    private TextView exitCleanSummary;

    private View uninstallCleanLayout;
    private SwitchButton uninstallCleanSwitch;

    private View todayRecommendLayout;
    private SwitchButton todayRecommendSwitch;

    /**
     * Set to true in initView and only used there to pick the visibility of rootLinearLayout.
     */
    private boolean rootLayoutVisible;
    private boolean rootPermissionEnabled;

    /**
     * One Toast reused by the handler and the usage receiver: the first message creates it, and
     * later messages only change its text, so a new message replaces the old one rather than
     * queueing another toast.
     */
    private Toast toast;
    /**
     * Filled lazily in onResume from the launch intent, but only while still empty, so the
     * "from_home" value written by the back button is not overwritten.
     */
    private String sourceFrom;
    /**
     * Purpose string and extra count from the intent passed to onNewIntent; onResume acts on them
     * only when the count is above zero and the purpose is non-empty, and onPause resets both so
     * they apply to one resume at most.
     */
    private String bridgePurpose;
    private int bridgeExtra = 0;

    /**
     * These three flags are computed in onResume and read by onClick, so click handling depends on
     * onResume having run first.
     */
    private boolean usageAccessGranted;
    private boolean isMarshmallowOrAbove;
    private boolean isLollipopOrAbove;

    // 授权关联
    private BroadcastReceiver usageReceiver;

    /**
     * Created on the first root row click while the switch is off, then reused for later clicks;
     * message 101 dismisses it only if it is showing.
     */
    private AppIconDialog rootDialog;

    /**
     * Handler bound to the looper of the thread that creates the activity, the main thread, so its
     * cases may touch views. Message 103 is posted by the root row click; 101 and 102 are handled
     * here as well.
     */
    private Handler handler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 101: {
                    if (rootDialog != null && rootDialog.isShowing()) {
                        DialogUtils.dismissDialog(rootDialog);
                    }
                    break;
                }
                case 102: {
                    // Case 102 expects a String in msg.obj; any other type makes this cast throw.
                    String str = (String) msg.obj;
                    if (toast == null) {
                        toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
                    }
                    toast.setText(str);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    ToastUtils.show(toast);
                    break;
                }
                case 103: {
                    // Case 103 expects a Boolean in msg.obj, which is unboxed here, so a null obj
                    // would throw a NullPointerException.
                    setRootPermissionEnabled((Boolean) msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    /**
     * Finds every view, loads each feature's current state from its own store, checks the
     * switches, and wires the listeners. The order matters: the switches are checked before any
     * OnCheckedChangeListener is attached, so restoring state fires no change handlers, writes no
     * preferences and sends no reports.
     */
    private void initView() {
        backButton = (ImageView) findViewById(R.id.setting_btn_back);
        notificationLayout = findViewById(R.id.settings_notification_layout);
        floatingBubbleLayout = findViewById(R.id.settings_floating_bubble_layout);
        desktopModeLayout = findViewById(R.id.settings_desktop_mode_layout);
        whitelistLayout = findViewById(R.id.setting_layout_whitelist);
        desktopShortcutsLayout = findViewById(R.id.setting_layout_desktop_shortcuts);
        rootLayout = findViewById(R.id.settings_root_layout);
        aboutLayout = findViewById(R.id.setting_layout_about);
        notificationSwitch = (SwitchButton) findViewById(R.id.setting_checkbox_open_notification);
        floatWindowSwitch = (SwitchButton) findViewById(R.id.setting_checkbox_open_float_window);
        desktopModeSwitch = (SwitchButton) findViewById(R.id.setting_checkbox_show_in_desktop);
        rootPermissionSwitch = (SwitchButton) findViewById(R.id.setting_checkbox_open_root_permission);
        rootLinearLayout = (LinearLayout) findViewById(R.id.setting_root_linear_layout);
        desktopModeText = (TextView)findViewById(R.id.setting_desktop_mode_text);

        cpuCelsiusLayout = findViewById(R.id.settings_cpu_celsius_layout);
        cpuFahrenheitLayout = findViewById(R.id.settings_cpu_fahrenheit_layout);
        cpuCelsiusCheckbox = (SmoothCheckBox) findViewById(R.id.settings_cpu_celsius_checkbox);
        cpuFahrenheitCheckbox = (SmoothCheckBox) findViewById(R.id.settings_cpu_fahrenheit_checkbox);

        smartLockLayout = findViewById(R.id.setting_smart_lock_mode_layout);
        smartLockSwitch = (SwitchButton) findViewById(R.id.setting_checkbox_smart_lock);

        chargingLockLayout = findViewById(R.id.setting_charging_lock_page_mode_layout);
        chargingLockSwitch = (SwitchButton) findViewById(R.id.setting_checkbox_charging_lock_page);

        callShowLayout = findViewById(R.id.setting_call_show_mode_layout);
        callShowSwitch = (SwitchButton) findViewById(R.id.setting_checkbox_call_show);

        exitCleanLayout = findViewById(R.id.setting_exit_clean_mode_layout);
        exitCleanSwitch = (SwitchButton) findViewById(R.id.setting_checkbox_exit_clean);
        exitCleanSummary = (TextView) findViewById(R.id.setting_exit_clean_mode_summary);

        uninstallCleanLayout = findViewById(R.id.setting_uninstall_clean_mode_layout);
        uninstallCleanSwitch = (SwitchButton) findViewById(R.id.setting_checkbox_uninstall_clean);

        todayRecommendLayout = findViewById(R.id.setting_today_recommend_mode_layout);
        todayRecommendSwitch = (SwitchButton) findViewById(R.id.setting_checkbox_today_recommend);

        // 根据系统当前设置初始化当前页面
        boolean isOpenNotification = PrefUtils.getBoolean(getApplicationContext(),
                "sp_key_is_open_notification", true);
        // The float window and desktop mode states come from OverlaySettings, while
        // setFloatWindowEnabled and setDesktopModeEnabled write them through PrefUtils keys; the
        // two agree only if OverlaySettings reads those same keys.
        boolean isOpenFloatWindow = OverlaySettings.isFloatWindowOpen(
                getApplicationContext());
        boolean isShowInDesktop = OverlaySettings.isShowInDesktop(
                getApplicationContext());
        boolean isOpenRootPermission = PrefUtils.getBoolean(
                getApplicationContext(), "sp_key_is_open_root_permission", false);
        boolean isOpenSmartLock = OverlaySettings.isSmartLockOpen(getApplicationContext());

        // init charging lock on/off & layout visibilty
        boolean isOpenChargingLock = org.saturn.sdk.batterylocker.config.BatteryLockerConfig.get(
                org.saturn.sdk.locker.LockerManager.getInstance(getApplicationContext()).context).isEnabled();

        // When the call-show preference has never been written, its default comes from the
        // call-show config instead of a fixed value.
        boolean isCallShowOn = org.enceladus.callshow.module.CallShowPrefs.getBoolean(getApplicationContext(), "ap_key_settings_enable",
                org.enceladus.callshow.config.CallShowConfig.getInstance(getApplicationContext()).isDefaultEnabled());
        boolean isExitCleanOn = com.module.app.exit.clean.ExitCleanPrefs.isEnabled(getApplicationContext());
        boolean isUninstallCleanOn = com.mimas.uninstall.UninstallCleanPrefs.isEnabled(getApplicationContext());
        boolean isTodayRecommendOn = org.mimas.todayrc.TodayRecommendPrefs.isEnabled(getApplicationContext());

        // Listeners are not attached yet, so these setChecked calls only update the view.
        todayRecommendSwitch.setChecked(isTodayRecommendOn);
        uninstallCleanSwitch.setChecked(isUninstallCleanOn);
        exitCleanSwitch.setChecked(isExitCleanOn);
        callShowSwitch.setChecked(isCallShowOn);

        smartLockSwitch.setChecked(isOpenSmartLock);
        chargingLockSwitch.setChecked(isOpenChargingLock);

        notificationSwitch.setChecked(isOpenNotification);
        floatWindowSwitch.setChecked(isOpenFloatWindow);
        desktopModeSwitch.setChecked(isShowInDesktop);
        rootPermissionSwitch.setChecked(isOpenRootPermission);

        // With the float window off, the desktop mode row starts disabled and greyed.
        updateDesktopModeViews(isOpenFloatWindow);

        // Clean
        String format = String.format(getResources().getString(R.string.clean_func_card_back_clean_summary), getResources().getString(R.string.launcher_app_name));
        // The summary string takes the launcher app name as its single format argument.
        exitCleanSummary.setText(format);

        // 注册点击监听器
        backButton.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        floatingBubbleLayout.setOnClickListener(this);
        desktopModeLayout.setOnClickListener(this);

        smartLockLayout.setOnClickListener(this);
        chargingLockLayout.setOnClickListener(this);

        callShowLayout.setOnClickListener(this);
        exitCleanLayout.setOnClickListener(this);

        whitelistLayout.setOnClickListener(this);
        desktopShortcutsLayout.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        cpuCelsiusLayout.setOnClickListener(this);
        cpuFahrenheitLayout.setOnClickListener(this);

        todayRecommendLayout.setOnClickListener(this);
        uninstallCleanLayout.setOnClickListener(this);

        // The switches themselves ignore touches, so the whole row is the only tap target. Rows
        // either call a setter directly or call toggle(), which fires the switch's change listener
        // below.
        notificationSwitch.setClickable(false);
        floatWindowSwitch.setClickable(false);
        desktopModeSwitch.setClickable(false);
        rootPermissionSwitch.setClickable(false);

        smartLockSwitch.setClickable(false);
        chargingLockSwitch.setClickable(false);
        callShowSwitch.setClickable(false);
        exitCleanSwitch.setClickable(false);
        uninstallCleanSwitch.setClickable(false);
        todayRecommendSwitch.setClickable(false);

        // Shared by user toggles and by nothing else in this file, since initView checked the
        // switch before this listener was attached.
        smartLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the smart lock off records that the user has dealt with the smart locker
                // action or card; turning it on never clears that flag.
                if (!isChecked) {
                    PrefUtils.putBoolean(getApplicationContext(), "sp_key_is_user_learned_smartLocker_action_or_card", true);
                }

                // Only enabling reports the source tag and the extra stat event; the on or off
                // event below is sent in both cases.
                if (isChecked) {
                    // 当手动打开充电屏时需要进行埋点上报
                    String sourceFromTag = org.saturn.sdk.stat.source.SourceTagUtils.getSourceTag(getApplicationContext());
                    org.saturn.sdk.report.SourceReporter.getInstance(getApplicationContext()).report(sourceFromTag);

                    StatReporter.report(51232);
                }
                StatReporter.report(isChecked ? 53808 : 53809);

                // Smart lock and the charging lock row both drive the same locker manager flag, so
                // toggling either one changes what the other reads next time.
                org.saturn.sdk.locker.LockerManager.getInstance(SettingActivity.this).setLockerEnabled(isChecked);

                // Re-evaluated here because the charging lock row's visibility depends on whether
                // the locker is enabled, which the previous line just changed.
                updateChargingLockVisibility();

                // Mirrors the new state as the string "true" or "false" in the task manager's
                // preferences.
                TaskPrefs.putString(getApplicationContext(), "charging_locker_enable", String.valueOf(isChecked));
            }
        });

        // Only reports the change and sets the locker flag; it neither stores a preference of its
        // own nor refreshes the row's visibility.
        chargingLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    StatReporter.report(53802);
                } else {
                    StatReporter.report(53803);
                }
                org.saturn.sdk.locker.LockerManager.getInstance(SettingActivity.this).setLockerEnabled(isChecked);
            }
        });

        // Computed after the smart lock listener is set up and after both lock switches were
        // checked, so the first visibility matches the stored locker state.
        updateChargingLockVisibility();

        // Stores the new state under the same key initView read, then starts or stops the
        // call-show feature to match.
        callShowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    StatReporter.report(53806);
                } else {
                    StatReporter.report(53807);
                }
                Context appContext = getApplicationContext();
                org.enceladus.callshow.module.CallShowPrefs.putBoolean(appContext, "ap_key_settings_enable", isChecked);
                if (isChecked) {
                    org.enceladus.callshow.CallShowManager.start(appContext);
                } else {
                    org.enceladus.callshow.CallShowManager.stop(appContext);
                }
            }
        });
        exitCleanSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    StatReporter.report(53804);
                } else {
                    StatReporter.report(53805);
                }
                Context appContext = getApplicationContext();
                // commit() writes synchronously on the main thread, so the value is on disk before
                // the handler returns. The state is read back in initView through ExitCleanPrefs,
                // not through this file and key.
                SharedPreferences sp = appContext.getSharedPreferences("exit_clean_shared_prefs", Context.MODE_PRIVATE);
                sp.edit().putBoolean("sp_key_exit_clean_enable", isChecked).commit();
            }
        });
        todayRecommendSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    StatReporter.report(53812);
                } else {
                    StatReporter.report(53813);
                }
                Context appContext = getApplicationContext();
                // The today-recommend state is written through a shared prefs helper with an
                // explicit file name, while initView reads it through TodayRecommendPrefs.
                org.saturn.stark.share.StarkPrefs.putBoolean(appContext, "rc_settings_enable", "stark_shared_prefs", isChecked);
            }
        });
        uninstallCleanSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    StatReporter.report(53810);
                } else {
                    StatReporter.report(53811);
                }
                Context appContext = getApplicationContext();
                // Unlike exit clean, the uninstall-clean state is written and read through the
                // same UninstallCleanPrefs helper.
                com.mimas.uninstall.UninstallCleanPrefs.setEnabled(appContext, isChecked);
            }
        });

        // The root section is shown with the stored root permission state.
        rootLayoutVisible = true;
        // Re-applying the stored value writes it back to the same preference key and keeps
        // rootPermissionEnabled and the switch in step.
        rootPermissionEnabled = isOpenRootPermission;
        rootLinearLayout.setVisibility(rootLayoutVisible ? View.VISIBLE : View.GONE);
        setRootPermissionEnabled(rootPermissionEnabled);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        bridgeExtra = getIntent().getIntExtra("bridge_intent_extra", 0);
        bridgePurpose = getIntent().getStringExtra("bridge_intent_extra_purpose");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The source is taken from the launch intent at most once; after onNewIntent the new
        // intent's source is only used if no source has been kept yet.
        if(TextUtils.isEmpty(sourceFrom)) {
            Intent intent = getIntent();
            if (intent != null) {
                sourceFrom = intent.getStringExtra(EXTRA_INTENT_FROM);
            }
        }

        // version above Marshmallow
        isMarshmallowOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        // version above Lollipop
        isLollipopOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        // 有使用权限或版本低于L时视为已授权
        usageAccessGranted = AppLockChecker.hasUsageAccess(this) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;

        // Below Lollipop usage access counts as granted, so the else branch runs only on Lollipop
        // and later without access.
        if (usageAccessGranted) {
            // A pending purpose is applied only when usage access is now granted; the purposes
            // match the strings passed to registerUsageReceiver. Enabling the floating window also
            // starts the lock service and sends a stat event, while desktop mode only sets its
            // switch and preference.
            if (bridgeExtra > 0 && !TextUtils.isEmpty(bridgePurpose)) {
                // 开启DesktopMode或FloatingWindow功能
                if (bridgePurpose.equals("register_receiver_floating_window")) {
                    //enable floating window
                    setFloatWindowEnabled(true);
                    AppLockService.start(getApplicationContext());
                    StatReporter.report(10174);
                }
                if(bridgePurpose.equals("register_receiver_desktop_mode")) {
                    //enable desktop mode
                    setDesktopModeEnabled(true);
                }
            }
        } else {
            // Without access, SDK 23 and later switch the floating window off, while SDK 21 and 22
            // switch desktop mode off instead. For example, on SDK 22 the first test fails, and 22
            // is at least L and at most M, so desktop mode is cleared. SDK 23 never reaches the
            // second test.
            if (isMarshmallowOrAbove) { // if above M
                setFloatWindowEnabled(false);
            } else if (isLollipopOrAbove && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) { // if above L and below or equal to M
                setDesktopModeEnabled(false);
            }
        }

        // cpu摄氏度/华氏度配置
        int theUnit = CpuUnitUtils.getUnitPreference(getApplicationContext());
        // Re-reading the unit on each resume picks up changes made elsewhere;
        // setCpuTemperatureUnit also writes the value back.
        setCpuTemperatureUnit(theUnit);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bridgeExtra = 0;
        bridgePurpose = null;
    }

    /**
     * Keeps the switch and the stored flag together; notificationSwitch has no change listener, so
     * this is the only place the state is saved.
     */
    private void setNotificationEnabled(boolean isShow) {
        notificationSwitch.setChecked(isShow);
        // 将状态存入偏好
        PrefUtils.putBoolean(getApplicationContext(), "sp_key_is_open_notification", isShow);
    }

    /**
     * Called both from initView and from handler message 103, always with the switch and
     * preference changed together.
     */
    private void setRootPermissionEnabled(boolean isShow) {
        rootPermissionSwitch.setChecked(isShow);
        // 将状态存入偏好
        PrefUtils.putBoolean(getApplicationContext(), "sp_key_is_open_root_permission", isShow);
    }

    /**
     * The float window flag is written with the activity as context rather than the application
     * context, unlike the other setters; the desktop mode row's enabled state follows it.
     */
    private void setFloatWindowEnabled(boolean enabled) {
        floatWindowSwitch.setChecked(enabled);
        PrefUtils.putBoolean(this, "sp_key_is_open_float_window", enabled);
        // Turning the float window off disables the desktop mode row and switch but leaves their
        // checked state and stored value as they were.
        updateDesktopModeViews(enabled);
    }

    private void setDesktopModeEnabled(boolean isShow) {
        desktopModeSwitch.setChecked(isShow);
        PrefUtils.putBoolean(getApplicationContext(), "sp_key_is_show_in_desktop", isShow);
    }

    /**
     * When disabled, the row, its switch and its text colour all show it, so a disabled row no
     * longer passes clicks to onClick.
     */
    private void updateDesktopModeViews(boolean enabled) {
        desktopModeLayout.setEnabled(enabled);
        desktopModeSwitch.setEnabled(enabled);
        desktopModeText.setTextColor(enabled ? getResources().
                getColor(R.color.text_gray) : getResources().getColor(R.color.dark_gray_alpha50));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_btn_back:
                // Marks the exit as coming from home before finish(), so finish starts the go-back
                // launch.
                sourceFrom = "from_home";
                finish();
                break;
            case R.id.settings_notification_layout:
                if (notificationSwitch.isChecked()) {
                    setNotificationEnabled(false);
                } else {
                    setNotificationEnabled(true);
                }
                break;
            case R.id.settings_floating_bubble_layout:
                if (floatWindowSwitch.isChecked()) {
                    setFloatWindowEnabled(false);
                } else {
                    // Enabling the floating bubble needs no access below Lollipop; otherwise it
                    // waits for usage access. In that case the receiver is registered before the
                    // dialog is shown, so a grant broadcast after the user confirms is not missed.
                    if (!isLollipopOrAbove
                            || usageAccessGranted) {
                        setFloatWindowEnabled(true);
                        AppLockService.start(getApplicationContext());
                    } else {
                        registerUsageReceiver("register_receiver_floating_window");
                        showUsageAccessDialog("register_receiver_floating_window");
                        StatReporter.report(10173);
                    }
                }
                break;
            case R.id.settings_desktop_mode_layout:
                if (desktopModeSwitch.isChecked()) {
                    setDesktopModeEnabled(false);
                } else {
                    // Desktop mode checks only usageAccessGranted, which onResume already sets to
                    // true below Lollipop, so the same rule applies as for the floating bubble.
                    if (usageAccessGranted) {
                        setDesktopModeEnabled(true);
                        AppLockService.start(getApplicationContext());
                    } else {
                        registerUsageReceiver("register_receiver_desktop_mode");
                        showUsageAccessDialog("register_receiver_desktop_mode");
                    }
                }
                break;
            case R.id.setting_layout_desktop_shortcuts:
                //jump to desktop shortcuts setting panel
                Intent startDesktopShortcutSettings = new Intent(this, SettingDesktopActivity.class);
                startActivity(startDesktopShortcutSettings);
                break;
            case R.id.settings_cpu_celsius_layout:
                // Unit codes used across this page: 1 selects Celsius, 2 selects Fahrenheit.
                setCpuTemperatureUnit(1);
                break;
            case R.id.settings_cpu_fahrenheit_layout:
                setCpuTemperatureUnit(2);
                break;
            case R.id.setting_layout_whitelist:
                //jump to WhiteList
                Intent intent = new Intent(this, UserWhiteListActivity.class);
                startActivity(intent);
                break;
            case R.id.settings_root_layout: {
                // Turning root off posts message 103 with false instead of calling the setter, so
                // the switch and preference change on a later pass of the main looper. Turning it
                // on only shows the dialog; the switch is not changed here.
                boolean checked = rootPermissionSwitch.isChecked();
                if (checked) {
                    // 如果已经开启了功能, 直接关闭，并且更新状态到偏好
                    handler.obtainMessage(103, !checked).sendToTarget();
                } else {
                    // Built once with its title, tip and cancel strings, then reused for later
                    // clicks.
                    if (rootDialog == null) {
                        rootDialog = new AppIconDialog(this, getString(R.string.root_bottom_dialog_title),
                                getString(R.string.string_setting_list_item_open_root_permission_tips),
                                getString(R.string.applock_gp_reset_dialog_cancel));
                    }

                    // 显示
                    try {
                        // Any exception while showing the dialog is swallowed, leaving the switch
                        // as it was.
                        DialogUtils.showDialog(rootDialog);
                    } catch (Exception ignore) {

                    }
                }
                break;
            }
            case R.id.setting_smart_lock_mode_layout:
                smartLockSwitch.toggle();
                break;
            case R.id.setting_charging_lock_page_mode_layout:
                chargingLockSwitch.toggle();
                break;
            case R.id.setting_call_show_mode_layout:
                callShowSwitch.toggle();
                break;
            case R.id.setting_exit_clean_mode_layout:
                exitCleanSwitch.toggle();
                break;
            case R.id.setting_today_recommend_mode_layout:
                todayRecommendSwitch.toggle();
                break;
            case R.id.setting_uninstall_clean_mode_layout:
                uninstallCleanSwitch.toggle();
                break;
            case R.id.setting_layout_about:
                //jump to about activity
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
        }
    }

    /**
     * Checks the box for the unit and unchecks the other, then saves the unit. A value other than
     * 1 or 2 leaves both boxes as they are but is still passed to setUnitPreference.
     */
    private void setCpuTemperatureUnit(int unit) {
        switch (unit) {
            case 1:
                cpuCelsiusCheckbox.setChecked(true, true);
                cpuFahrenheitCheckbox.setChecked(false, false);
                break;
            case 2:
                cpuCelsiusCheckbox.setChecked(false, false);
                cpuFahrenheitCheckbox.setChecked(true, true);
                break;
            default:
                break;
        }
        CpuUnitUtils.setUnitPreference(getApplicationContext(), unit);
    }

    /**
     * Builds and shows the usage access prompt for one purpose. OK registers the grant receiver
     * and sends the user to the system's usage access screen with a guide text; cancel only
     * dismisses. The uninstall, whitelist and dismiss callbacks do nothing here.
     */
    private void showUsageAccessDialog(final String purpose) {
        BoostDialog usageDialog = new BoostDialog.Builder(this) {
            @Override
            public void initContent() {
                setContentText(getString(R.string.usage_access_request_dialog_title));

                // The floating window purpose gets the Lollipop-and-above message; any other
                // purpose gets the general one.
                if (purpose.equals("register_receiver_floating_window")) {
                    setMessage(getString(R.string.usage_access_request_dialog_text_lollipop_and_above));
                } else {
                    setMessage(getString(R.string.usage_access_request_dialog_text));
                }

                setCancelText(getString(R.string.applock_gp_reset_dialog_cancel));
                setOkText(getString(R.string.usage_access_request_dialog_confirm));
            }

            @Override
            public void onOkClick(BoostDialog dialog) {
                // Registers again before leaving for system settings, so the receiver is listening
                // when the grant broadcast arrives.
                registerUsageReceiver(purpose);
                DialogUtils.dismissDialog(dialog);
                // Locale.US fixes how the format string is applied, whatever the device locale;
                // the guide text takes the booster app name as its argument.
                String format = String.format(Locale.US, purpose.equals("register_receiver_floating_window")
                        ? getString(R.string.floating_window_usage_guide_window)
                        : getString(R.string.desktop_mode_usage_guide_window), getString(R.string.appname_booster));
                AppLockChecker.requestUsageAccess(getApplicationContext(), format);
            }

            @Override
            public void onCancelClick(BoostDialog dialog) {
                DialogUtils.dismissDialog(dialog);
            }

            @Override
            public void onUninstallClick(BoostDialog boostDialog) {
            }

            @Override
            public void onWhiteListClick(BoostDialog boostDialog) {
            }
        }.build();
        usageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        DialogUtils.showDialog(usageDialog);
    }

    /**
     * Listens for the "usagestats_activate" broadcast. The receiver object is created only while
     * the field is null, so it keeps the purpose from the call that created it until
     * unregisterUsageReceiver clears the field; later calls reuse it and register it again.
     */
    private void registerUsageReceiver(final String purpose) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("usagestats_activate");
        if (usageReceiver == null) {
            usageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (null != intent) {
                        String action = intent.getAction();
                        // On the grant broadcast the receiver unregisters itself first, so one
                        // grant triggers one bridge launch, then starts BridgeActivity naming this
                        // package, this class and the pending purpose, and shows the granted
                        // toast.
                        if ("usagestats_activate"
                                .equals(action)) {
                            unregisterUsageReceiver();
                            BridgeActivity.start(SettingActivity.this, getPackageName(), SettingActivity.class.getName(), purpose);

                            String tips = getString(R.string.applock_usage_access_granted);
                            if (toast == null) {
                                toast = Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_SHORT);
                            }
                            toast.setText(tips);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            ToastUtils.show(toast);
                        }
                    }
                }
            };
        }
        // Registration failures are swallowed, in which case the grant broadcast is simply not
        // received.
        try {
            AppUtils.registerOwnReceiver(this, usageReceiver, intentFilter);
        } catch (Exception ignored) {
        }
    }

    /**
     * Safe to call repeatedly: it runs only while a receiver is held. The field is cleared only
     * when unregistering succeeds, and a failure is ignored.
     */
    private void unregisterUsageReceiver() {
        if (usageReceiver != null) {
            try {
                unregisterReceiver(usageReceiver);
                usageReceiver = null;
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        if("from_home".equals(sourceFrom)) {
            BridgeLauncher.startGoback(getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterUsageReceiver();
    }

    /**
     * Shows the charging lock row only when the A/B config comparison returns a negative result
     * and the locker is currently off; in every other case the row is hidden.
     */
    final void updateChargingLockVisibility() {
        // charging lock layout visibility
        boolean isChargingLockVisible;

        org.saturn.sdk.abtest.AbTestConfig chargingLockabConfig = org.saturn.sdk.abtest.AbTestConfig.get(
                org.saturn.sdk.batterylocker.config.BatteryLockerConfig.get(
                        org.saturn.sdk.locker.LockerManager.getInstance(getApplicationContext()).context).context);
        // The allow value defaults to 0 when the config has no entry for this key.
        int allowSwitch = chargingLockabConfig.getInt("cg.fe", 0);
        // A negative result from the config's matcher selects the visible branch; zero or positive
        // always hides the row.
        if (chargingLockabConfig.matcher.compare(chargingLockabConfig.context, "gaVp3k7", allowSwitch) < 0) {
            isChargingLockVisible = !org.saturn.sdk.locker.LockerManager.getInstance(getApplicationContext()).isLockerEnabled();
        } else {
            isChargingLockVisible = false;
        }

        // GONE removes the row from the layout rather than only hiding it.
        chargingLockLayout.setVisibility(isChargingLockVisible ? View.VISIBLE : View.GONE);
    }
}
