/*
 * Drives the settings screen under Robolectric and checks two things: each tap lands in the store
 * that owns it, and a freshly built screen reads the value back. Each test builds its own
 * SettingActivity through setup(), which runs create, start and resume. Taps go through
 * performClick on the row views rather than on the switches, so the row click handlers are what
 * gets exercised. Stored values are read through the same helper classes the app uses. The
 * floating-bubble test also walks the usage-access round trip through BridgeActivity and a new
 * intent.
 */
package com.belbenia.cleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;

import com.android.commonlib.widget.SmoothCheckBox;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.whitelist.UserWhiteListActivity;
import com.belbenia.cleaner.widget.SwitchButton;
import com.belbenia.cpuunit.CpuUnitUtils;
import com.belbenia.global.utils.PrefUtils;
import com.doit.aar.applock.activity.BridgeActivity;
import com.mimas.uninstall.UninstallCleanPrefs;
import com.module.app.exit.clean.ExitCleanPrefs;

import org.enceladus.callshow.module.CallShowPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mimas.todayrc.TodayRecommendPrefs;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.saturn.sdk.locker.LockerManager;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Pairs of {row layout id, switch id}: index 0 is the view that is clicked, and index 1 is the
     * SwitchButton whose checked state is read.
     */
    private static final int[][] SWITCH_ROWS = {
            {R.id.settings_notification_layout, R.id.setting_checkbox_open_notification},
            {R.id.setting_smart_lock_mode_layout, R.id.setting_checkbox_smart_lock},
            {R.id.setting_call_show_mode_layout, R.id.setting_checkbox_call_show},
            {R.id.setting_exit_clean_mode_layout, R.id.setting_checkbox_exit_clean},
            {R.id.setting_uninstall_clean_mode_layout, R.id.setting_checkbox_uninstall_clean},
            {R.id.setting_today_recommend_mode_layout, R.id.setting_checkbox_today_recommend},
    };

    @Test
    public void switchRowsToggleStoreAndShowTheirSetting() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Records each switch before its row is clicked, so the reopen check below works whatever
        // the defaults are; each row is clicked exactly once.
        boolean[] before = new boolean[SWITCH_ROWS.length];
        for (int i = 0; i < SWITCH_ROWS.length; i++) {
            before[i] = ((SwitchButton) activity.findViewById(SWITCH_ROWS[i][1])).isChecked();
            activity.findViewById(SWITCH_ROWS[i][0]).performClick();
        }
        Context context = activity.getApplicationContext();
        // After one click each, the test expects notifications and smart lock stored off, and call
        // show, exit clean, uninstall clean and today-recommend stored on. These fixed values hold
        // only if the first two start on and the other four start off.
        assertFalse(PrefUtils.getBoolean(context, "sp_key_is_open_notification", true));
        assertFalse(LockerManager.getInstance(context).isLockerEnabled());
        assertTrue(CallShowPrefs.getBoolean(context, "ap_key_settings_enable", false));
        assertTrue(ExitCleanPrefs.isEnabled(context));
        assertTrue(UninstallCleanPrefs.isEnabled(context));
        assertTrue(TodayRecommendPrefs.isEnabled(context));

        // A second activity has no in-memory state from the first, so its switches can show the
        // flipped values only if the clicks were written to storage and read back on create; for
        // example, a switch that was true before must now be false.
        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int i = 0; i < SWITCH_ROWS.length; i++) {
            assertEquals(!before[i], ((SwitchButton) reopened.findViewById(SWITCH_ROWS[i][1])).isChecked());
        }
    }

    @Test
    public void rootRowShowsAndKeepsTheStoredRootPermission() {
        // The flag is written before the activity is built, so setup, which creates the screen,
        // already sees it.
        PrefUtils.putBoolean(RuntimeEnvironment.getApplication(), "sp_key_is_open_root_permission", true);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_root_linear_layout).getVisibility());
        assertTrue(((SwitchButton) activity.findViewById(R.id.setting_checkbox_open_root_permission)).isChecked());
        // Checks that opening the screen leaves the stored true in place rather than resetting it.
        assertTrue(PrefUtils.getBoolean(activity, "sp_key_is_open_root_permission", false));
    }

    @Test
    public void temperatureUnitIsStoredThroughCpuUnitUtils() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The test expects unit code 2 after the Fahrenheit row and 1 after the Celsius row, with
        // the Fahrenheit box following the choice, so the two rows act as a pair.
        activity.findViewById(R.id.settings_cpu_fahrenheit_layout).performClick();
        assertEquals(2, CpuUnitUtils.getUnitPreference(activity));
        assertTrue(((SmoothCheckBox) activity.findViewById(R.id.settings_cpu_fahrenheit_checkbox)).isChecked());
        activity.findViewById(R.id.settings_cpu_celsius_layout).performClick();
        assertEquals(1, CpuUnitUtils.getUnitPreference(activity));
        assertFalse(((SmoothCheckBox) activity.findViewById(R.id.settings_cpu_fahrenheit_checkbox)).isChecked());
    }

    @Test
    public void whitelistShortcutsAndAboutRowsOpenTheirScreens() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int[] rows = {R.id.setting_layout_whitelist, R.id.setting_layout_desktop_shortcuts, R.id.setting_layout_about};
        Class<?>[] screens = {UserWhiteListActivity.class, SettingDesktopActivity.class, AboutActivity.class};
        // rows and screens are parallel arrays. getNextStartedActivity removes the intent it
        // returns, so each click's start is read before the next click and the two arrays must
        // stay in the same order.
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(),
                    Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void grantingUsageAccessComesBackWithTheFloatingBubbleOn() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppOpsManager appOps = Shadows.shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE));
        // Usage access is denied at first (MODE_IGNORED for this uid and package), so clicking the
        // floating-bubble row is expected to show the dialog whose OK button is pressed next.
        appOps.setMode(AppOpsManager.OP_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_IGNORED);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        activity.findViewById(R.id.settings_floating_bubble_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_boost_main_btn_ok).performClick();

        // Grants access, then idles the main looper for one second of fake time, so delayed work
        // the activity posted after the dialog can run and see the new mode.
        appOps.setMode(AppOpsManager.OP_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        ShadowApplication app = Shadows.shadowOf(activity.getApplication());
        Intent bridge;
        // Other starts may be queued before the bridge, so the loop drops intents until the
        // BridgeActivity one; if none was started, the queue runs dry and the test fails on a null
        // intent.
        do {
            bridge = app.getNextStartedActivity();
        } while (!BridgeActivity.class.getName().equals(bridge.getComponent().getClassName()));
        // Creating the bridge with the intent the app built lets it act on it, and the test
        // expects that to be a start of SettingActivity.
        Robolectric.buildActivity(BridgeActivity.class, bridge).create();
        Intent back = app.getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), back.getComponent().getClassName());

        // The return intent reaches the existing activity through newIntent, between stop and
        // restart. Only after resume is the switch expected checked and the float-window flag
        // stored true.
        controller.pause().stop().newIntent(back).restart().resume();
        assertTrue(((SwitchButton) activity.findViewById(R.id.setting_checkbox_open_float_window)).isChecked());
        assertTrue(PrefUtils.getBoolean(activity, "sp_key_is_open_float_window", false));
    }
}
