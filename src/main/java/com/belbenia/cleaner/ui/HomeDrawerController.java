/*
 * Runs the home screen's side drawer: it fills in the drawer's header and entries, and turns a tap
 * on an entry into an action that starts only after the drawer has closed. onClick stores a
 * numeric code in pendingAction and closes the drawer. The listener's onDrawerClosed then runs
 * that code, which starts a screen, a service, a dialog or a browser view, and resets the code to
 * 0. The constructor shows or hides some entries depending on which packages are installed and on
 * one stored preference. It also shows the CPU temperature badge once. The handler and
 * actionRunning together stop the share screen from opening twice in quick succession.
 */
package com.belbenia.cleaner.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonlib.util.ToastUtils;
import com.doit.aar.applock.activity.AppLockPasswordActivity;
import com.doit.aar.applock.track.AppLockTracker;
import com.cpu.temperature.core.CoolController;
import com.cpu.temperature.core.TempLevelHelper;
import com.cpu.temperature.core.TempSensorReader;
import com.freeswipe.shuffle.RandomFbAdsActivity;
import com.selritec.cache.AppCleanActivity;
import com.valtaza.ads.prefs.DrawerPrefs;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.b.RateDialog;
import com.belbenia.cleaner.cpu.ui.CpuTempDetectorActivity;
import com.belbenia.cleaner.feedback.FeedbackActivity;
import com.belbenia.cleaner.service.CoreService;
import com.belbenia.cleaner.smartlock.SmartLockGuideActivity;
import com.belbenia.cleaner.util.DialogUtils;
import com.belbenia.cleaner.util.FacebookOpener;
import com.belbenia.cleaner.util.OverlaySettings;
import com.belbenia.cpuunit.CpuUnitUtils;
import com.belbenia.global.utils.AppUtils;
import com.belbenia.global.utils.PrefUtils;
import com.belbenia.launcher.snsshare.SnsShareDialogActivity;
import com.belbenia.launcher.stat.StatReporter;

import org.saturn.sdk.activity.DismissActivity;

public final class HomeDrawerController implements View.OnClickListener {
    /**
     * activity starts screens and owns the rating dialog. context is the application context, used
     * for preferences, strings, services and launches that carry FLAG_ACTIVITY_NEW_TASK.
     */
    Activity activity = null;
    Context context = null;
    private DrawerLayout drawerLayout;
    View appCleanView;
    ImageView appCleanIcon;

    /**
     * Code of the entry tapped last, from 1 to 14, with 0 meaning nothing is pending. onClick
     * writes it and onDrawerClosed reads it, so each launch waits until the close animation has
     * finished.
     */
    private int pendingAction;

    private TextView coolDownText;
    ImageView applockDot;
    ImageView smartLockDot;
    ImageView desktopShortcutsDot;
    private View settingView;
    private View fiveStarView;

    private LinearLayout desktopShortcutsView;

    /**
     * Stays null if the reader lookup throws. The constructor then skips the first temperature
     * update.
     */
    private CoolController cpuTempSensor;
    private RateDialog dialog;
    /**
     * Message 0 ends the share lock that case 6 starts. Message 1 reports the same stat as case 5
     * and shows the rating dialog, creating the dialog once and reusing it after that.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    actionRunning = false;
                    break;
                case 1:
                    StatReporter.report(10013);
                    if (dialog == null) {
                        dialog = new RateDialog(activity);
                    }
                    DialogUtils.show(dialog);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * True from one share launch until message 0 arrives 400 ms later. Share taps inside that
     * window do nothing.
     */
    private boolean actionRunning = false;

    public HomeDrawerController(final Activity activity, final DrawerLayout drawerLayout) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.drawerLayout = drawerLayout;
        // 温度获取控制器
        try {
            // Any exception from the lookup is swallowed and leaves cpuTempSensor null.
            cpuTempSensor = TempSensorReader.getInstance(activity);
        } catch (Exception ignoredOnRoot) {
        }
        // 查找抽屉组件，绑定点击动作；
        if (null != activity) {
            // Each of these rows sends its click to onClick, which maps the view id to a pending
            // action code.
            activity.findViewById(R.id.home_settingbar_layout_up_cpu_cool_down).setOnClickListener(this);
            activity.findViewById(R.id.home_settingbar_layout_up_applock).setOnClickListener(this);
            activity.findViewById(R.id.home_settingbar_layout_down_update).setOnClickListener(this);
            activity.findViewById(R.id.home_settingbar_layout_down_feedback).setOnClickListener(this);
            activity.findViewById(R.id.home_settingbar_layout_down_share).setOnClickListener(this);
            activity.findViewById(R.id.home_settingbar_layout_down_like_us).setOnClickListener(this);
            activity.findViewById(R.id.home_settingbar_layout_down_follow_us).setOnClickListener(this);
            activity.findViewById(R.id.home_settingbar_layout_smart_lock).setOnClickListener(this);

            // 免费游戏入口是否显示由配置决定
            boolean isShow = DrawerPrefs.getInstance(context).getInt("home.screen.list.model.show.game",
                    1) == 1;
            // The stored value 1, which is also the default when no value is stored, shows the
            // free games row and registers its listener. Any other value hides the row, and no
            // listener is attached.
            if (isShow) {
                activity.findViewById(R.id.home_left_free_games).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.home_left_free_games).setOnClickListener(this);
            } else {
                activity.findViewById(R.id.home_left_free_games).setVisibility(View.GONE);
            }

            // 应用清理入口，仅在安装了 WhatsApp 时显示;
            appCleanView = activity.findViewById(R.id.home_settingbar_layout_app_clean);
            // The app clean row is visible and clickable only while this package is installed.
            // appCleanIcon is looked up only in that case, so otherwise it stays null.
            if (AppUtils.isAppInstalled(context, "com.whatsapp")) {
                appCleanView.setOnClickListener(this);
                appCleanView.setVisibility(View.VISIBLE);
                appCleanIcon = (ImageView) activity.findViewById(R.id.home_settingbar_layout_app_clean_img);
            } else {
                appCleanView.setVisibility(View.GONE);
            }

            settingView = activity.findViewById(R.id.home_settingbar_layout_down_setting);
            fiveStarView = activity.findViewById(R.id.home_settingbar_layout_down_five_star);
            coolDownText = (TextView) activity.findViewById(R.id.home_settingbar_layout_up_cpu_cool_down_emphasis);
            applockDot = (ImageView) activity.findViewById(R.id.home_setting_point_applock);
            smartLockDot = (ImageView) activity.findViewById(R.id.home_setting_point_smartlock);
            desktopShortcutsView = (LinearLayout) activity.findViewById(R.id.home_settingbar_layout_down_desktop_shortcuts);
            desktopShortcutsDot = (ImageView) activity.findViewById(R.id.home_setting_desktop_shortcuts_dot);
            desktopShortcutsView.setOnClickListener(this);
            fiveStarView.setOnClickListener(this);
            settingView.setOnClickListener(this);
        }

        // 安装了 Google Play 时隐藏五星好评入口
        if (AppUtils.isAppInstalled(context, "com.android.vending")) {
            // This hides the rating row whenever this package is installed, after the listener set
            // above. While it is hidden, case 5 can't be reached from a tap.
            fiveStarView.setVisibility(View.GONE);
        }

        // 初始化抽屉上部信息显示
        if (null != cpuTempSensor) {
            // This shows the temperature only once, at construction. Any later refresh needs a
            // separate call to updateCpuTemp.
            updateCpuTemp();
        }

        // 监听抽屉操作
        if (null != drawerLayout) {
            // setDrawerListener replaces any listener set on this drawer before.
            drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerClosed(final View drawerView) {
                    // 0 means the drawer was closed without tapping an entry (for example with a
                    // swipe), so nothing runs.
                    if (pendingAction > 0) {
                        switch (pendingAction) {
                            case 1:
                                final Intent intent = new Intent(context, CpuTempDetectorActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // The detector gets a temperature of -1.0f and a source of 1
                                // rather than the reading shown in the badge.
                                intent.putExtra("temp", -1.0f);
                                intent.putExtra("from", 1);
                                activity.startActivity(intent);
                                break;
                            case 2:
                                // AppLock 记录 点击发生
                                if (context != null) {
                                    // Both flags are set to true before the lock password screen
                                    // starts, so they are stored even if that launch fails.
                                    PrefUtils.putBoolean(context, "sp_key_is_user_learned_applock_drawer", true);
                                    PrefUtils.putBoolean(context, "sp_key_is_user_learned_applock_action_or_card", true);
                                    AppLockTracker.track(1047);
                                    AppLockPasswordActivity.start(context.getApplicationContext());
                                }
                                break;
                            case 3:
                                StatReporter.report(10012);
                                // An explicit CoreService class combined with this custom action
                                // tells the service what to do.
                                Intent updateIntent = new Intent("com.belbenia.cleaner.CUGD");
                                updateIntent.setClass(activity, CoreService.class);
                                context.startService(updateIntent);
                                break;
                            case 4:
                                FeedbackActivity.start(activity);
                                break;
                            case 5:
                                StatReporter.report(10013);
                                if (dialog == null) {
                                    dialog = new RateDialog(activity);
                                }

                                DialogUtils.show(dialog);
                                break;
                            case 6:
                                // Example: two share taps 200 ms apart open the share screen once,
                                // because the second finds actionRunning true. A tap 500 ms later
                                // opens it again.
                                if (!actionRunning) {
                                    actionRunning = true;
                                    handler.removeMessages(0);
                                    handler.sendMessageDelayed(handler.obtainMessage(0), 400);

                                    Intent shareIntent = new Intent(context, SnsShareDialogActivity.class);
                                    shareIntent.putExtra("extra_sns_message",
                                            context.getString(R.string.share_text));
                                    shareIntent.putExtra("extra_sns_subject",
                                            context.getString(R.string.share_title));
                                    // FLAG_ACTIVITY_NEW_TASK is needed because this start goes
                                    // through the application context rather than the activity.
                                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(shareIntent);
                                }
                                break;
                            case 7:
                                FacebookOpener.openFacebookPage(context);
                                break;
                            case 8:
                                try {
                                    String url = "https://twitter.com/ExampleStudio";
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                    activity.startActivity(i);
                                } catch (Throwable e) {
                                    ToastUtils.show(Toast.makeText(context,
                                            context.getString(R.string.no_browser_installed), Toast.LENGTH_SHORT));
                                }
                                break;
                            case 9:// 快捷设置
                                if (context != null) {
                                    // The flag is stored before the stat and the launch, and only
                                    // when context is not null.
                                    PrefUtils.putBoolean(context, "sp_key_is_user_learned_desktop_shortcuts_drawer", true);
                                    StatReporter.report(10143);
                                    activity.startActivity(new Intent(activity, SettingDesktopActivity.class));
                                }
                                break;
                            case 10:
                                if (context != null) {
                                    PrefUtils.putBoolean(context, "sp_key_is_use_setting_module", true);
                                    StatReporter.report(10144);
                                    SettingActivity.startWithSource(activity, "from_home");
                                }
                                break;
                            case 11:
                                StatReporter.report(10049);
                                StatReporter.report(10137);
                                StatReporter.report(10178);
                                AppCleanActivity.start(activity);
                                break;
                            case 12:
                                // The flag is written first. Then, if the charging locker is
                                // enabled, DismissActivity opens and stat 51229 is reported.
                                // Otherwise the guide opens and stat 51228 is reported.
                                PrefUtils.putBoolean(context, "sp_key_is_user_learned_smartLocker_action_or_card", true);
                                if (OverlaySettings.isChargingLockerEnabled(context)) {
                                    DismissActivity.start(context);
                                    StatReporter.report(51229);
                                } else {
                                    StatReporter.report(51228);
                                    activity.startActivity(new Intent(context, SmartLockGuideActivity.class));
                                }
                                break;
                            case 13:
                                // This asks the drawer to close again, even though the action only
                                // runs after the drawer has closed.
                                drawerLayout.closeDrawer(GravityCompat.START);
                                Intent freeIntent = new Intent(context, WebViewGameActivity.class);
                                freeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(freeIntent);
                                break;
                            case 14:
                                drawerLayout.closeDrawer(GravityCompat.START);
                                Intent shuffleIntent = new Intent(context, RandomFbAdsActivity.class);
                                shuffleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(shuffleIntent);
                                break;
                        }
                        // The code is reset after every branch, including codes no case matches,
                        // so each tap runs its action at most once.
                        pendingAction = 0;
                    }
                }

                @Override
                public void onDrawerOpened(final View drawerView) {
                    super.onDrawerOpened(drawerView);
                    // Each time the drawer opens, stat 10307 is reported.
                    StatReporter.report(10307);
                }
            });
        }
    }

    /**
     * 更新CPU温度
     */
    final void updateCpuTemp() {
        // Stays 0 when there is no reading or the reading throws, and 0 hides the badge below.
        float cpuTemp = 0;
        try {
            cpuTemp = cpuTempSensor.getTemperature();
        } catch (Exception ignored) {
        }
        // Level 1 selects the overheat background and any other level keeps the black one. The
        // level is worked out even when the badge ends up hidden.
        final int level = TempLevelHelper.getLevel(context, cpuTemp);
        int resId = R.drawable.cpu_overheat_bg_black;
        if (1 == level) {
            resId = R.drawable.cpu_overheat_bg;
        }
        // Example: a reading of 0 or below hides the badge, while 45.5 is formatted by
        // CpuUnitUtils and shown.
        if (cpuTemp > 0) {
            String temp = CpuUnitUtils.formatWithUnit(context, cpuTemp);
            coolDownText.setVisibility(View.VISIBLE);
            coolDownText.setText(temp);
            coolDownText.setBackgroundResource(resId);
        } else {
            coolDownText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View v) {
        // Only the pending code is recorded here. The drawer is closed afterwards in every case,
        // and onDrawerClosed does the work. An unmatched id keeps whatever code was stored before.
        switch (v.getId()) {
            case R.id.home_settingbar_layout_up_cpu_cool_down:
                pendingAction = 1;
                break;
            case R.id.home_settingbar_layout_smart_lock:
                pendingAction = 12;
                break;
            case R.id.home_settingbar_layout_up_applock:
                pendingAction = 2;
                break;
            case R.id.home_settingbar_layout_app_clean:
                pendingAction = 11;
                break;
            case R.id.home_left_free_games:
                pendingAction = 13;
                break;
            case R.id.home_left_shuffle:
                pendingAction = 14;
                break;
            case R.id.home_settingbar_layout_down_update:
                pendingAction = 3;
                break;
            case R.id.home_settingbar_layout_down_feedback:
                pendingAction = 4;
                break;
            case R.id.home_settingbar_layout_down_five_star:
                pendingAction = 5;
                break;
            case R.id.home_settingbar_layout_down_share:
                pendingAction = 6;
                break;
            case R.id.home_settingbar_layout_down_like_us:
                pendingAction = 7;
                break;
            case R.id.home_settingbar_layout_down_follow_us:
                pendingAction = 8;
                break;
            case R.id.home_settingbar_layout_down_desktop_shortcuts:// 点击快捷设置
                pendingAction = 9;
                break;
            case R.id.home_settingbar_layout_down_setting:// 点击系统设置
                pendingAction = 10;
                break;
            default:
                break;
        }
        // 关闭抽屉
        if (null != drawerLayout) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }


}
