/*
 * Drives the floating boost service directly. show and hide send intents to the service, deliver
 * passes each one to onStartCommand, and window reads the views the window manager holds to tell
 * whether the bubble or its expanded panel is on screen. Setup fixes total memory at 4000 and free
 * memory at 1000, so both texts read 75% until a test changes the figures. The tests cover the
 * float-window setting, a ringing call, a missing phone permission, and the panel's boost and
 * buttons. Each button hides the panel and brings the bubble back.
 */
package com.belbenia.cleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.callstate.CallStateMonitor;
import com.belbenia.global.utils.PrefUtils;
import com.selritec.cache.scanner.base.RubbishScanningActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoostFloatServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BoostFloatService service;

    @Before
    public void setUp() {
        // The singletons outlive a test; each test starts with new ones.
        for (Class<?> c : new Class<?>[] {BoostFloatWindow.class, FloatWindowManager.class, CallStateMonitor.class}) {
            // The field name must match a static field named instance in each of the three
            // classes. ReflectionHelpers fails at run time when the field is absent.
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // The setting, the overlay permission and usage-stats access are all on by default so a
        // plain show adds the bubble. A test that needs one of them off changes it afterwards.
        PrefUtils.putBoolean(app, "sp_key_is_open_float_window", true);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Used share is (4000 - 1000) / 4000 = 75%, the figure the bubble and the panel are
        // expected to print.
        info.totalMem = 4000;
        info.availMem = 1000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        // Only create() runs here. Start commands reach the service through deliver, not through
        // the controller.
        service = Robolectric.buildService(BoostFloatService.class).create().get();
        // Drops the services that BoosterApplication started, so deliver() hands on this test's.
        shadowOf(app).clearStartedServices();
    }

    /** Hands the next intent that the app sent to BoostFloatService to it, as Android would. */
    private void deliver() {
        Intent intent;
        // Intents for other services that the app starts along the way are taken off the queue and
        // dropped until one addressed to BoostFloatService turns up.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(BoostFloatService.class.getName()));
        service.onStartCommand(intent, 0, 1);
        // Idling the main looper runs whatever the service posted while handling the intent, such
        // as adding or removing its window views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first view of the given type currently added to the window manager, or null when
     * none is attached. The tests treat null as "not shown".
     */
    private <T extends View> T window(Class<T> type) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        for (View view : views) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    @Test
    public void showAddsTheBubbleWithTheMemoryUseAndHideRemovesIt() {
        BoostFloatService.show(app);
        deliver();
        // The bubble is the widget-package BoostFloatView. The unqualified BoostFloatView used for
        // the panel is a different class in this package.
        com.belbenia.cleaner.widget.BoostFloatView bubble = window(com.belbenia.cleaner.widget.BoostFloatView.class);
        TextView text = bubble.findViewById(R.id.boost_float_bird_img_bubble_text);
        assertEquals("75%", text.getText().toString());

        BoostFloatService.hide(app);
        deliver();
        // After hide is relayed, no bubble view remains attached.
        assertNull(window(com.belbenia.cleaner.widget.BoostFloatView.class));
    }

    @Test
    public void noBubbleWithTheSettingOffOrDuringARingingCall() {
        // With the setting off, a relayed show must leave no bubble.
        PrefUtils.putBoolean(app, "sp_key_is_open_float_window", false);
        BoostFloatService.show(app);
        deliver();
        assertNull(window(com.belbenia.cleaner.widget.BoostFloatView.class));

        PrefUtils.putBoolean(app, "sp_key_is_open_float_window", true);
        BoostFloatService.show(app);
        deliver();
        assertNotNull(window(com.belbenia.cleaner.widget.BoostFloatView.class));

        // The monitor's listener is called directly, the way the telephony system reports an
        // incoming ring. The bubble must go, and a later show must not bring it back.
        CallStateMonitor.getInstance(app).listener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(window(com.belbenia.cleaner.widget.BoostFloatView.class));
        BoostFloatService.show(app);
        deliver();
        assertNull(window(com.belbenia.cleaner.widget.BoostFloatView.class));
    }

    @Test
    public void showsTheBubbleWithoutThePhonePermission() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // The service is built again after the permission is denied, so its creation runs without
        // READ_PHONE_STATE. The bubble must still appear.
        service = Robolectric.buildService(BoostFloatService.class).create().get();
        BoostFloatService.show(app);
        deliver();
        assertNotNull(window(com.belbenia.cleaner.widget.BoostFloatView.class));
    }

    /**
     * Clicks one panel control and expects the panel to be GONE. When opens is given, it also
     * expects that activity to have been started. Each call ends with the panel open again, so the
     * four calls at the end of the panel test can run back to back.
     */
    private void click(BoostFloatView panel, int id, Class<?> opens) {
        panel.findViewById(id).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        if (opens != null) {
            assertEquals(opens.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // hide() brings the bubble back; the next tap opens the panel again.
        deliver();
        tap(window(com.belbenia.cleaner.widget.BoostFloatView.class));
    }

    /**
     * Down and up land at the same point 50 ms apart, with no movement that could count as a drag.
     * The tap sends an intent to the service, which deliver then relays.
     */
    private void tap(View bubble) {
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        deliver();
    }

    @Test
    public void panelShowsMemoryBoostsAndOpensItsScreens() throws Exception {
        // An installed package with a running process gives the boost something to kill, so the
        // shadow can record a killed package.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(app.getPackageManager()).installPackage(installed);
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo("com.example.game", 42, new String[] {"com.example.game"});
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(game));
        BoostFloatService.show(app);
        deliver();

        // Tapping the bubble swaps it for the panel. The assertions below expect the panel visible
        // and the bubble removed.
        tap(window(com.belbenia.cleaner.widget.BoostFloatView.class));
        BoostFloatView panel = window(BoostFloatView.class);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNull(window(com.belbenia.cleaner.widget.BoostFloatView.class));
        // Two seconds of looper time let the panel's rate text settle on the current 75%.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView rate = panel.findViewById(R.id.float_progress_rate_text);
        assertEquals("75%", rate.getText().toString());

        panel.findViewById(R.id.boost_float_setting_progress_layout).performClick();
        // The kill runs off the main thread. The loop polls up to 200 times at 10 ms, about two
        // seconds, until the shadow records a killed package.
        for (int i = 0; i < 200 && shadowOf(am).getBackgroundPackage() == null; i++) {
            Thread.sleep(10);
        }
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        // Free memory rises to 2000 of 4000 after the kill, so the refreshed rate should read
        // (4000 - 2000) / 4000 = 50%. The sleep and three seconds of looper time let the refresh
        // reach the text.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4000;
        info.availMem = 2000;
        shadowOf(am).setMemoryInfo(info);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("50%", rate.getText().toString());

        click(panel, R.id.boost_float_junk_clean_btn, RubbishScanningActivity.class);
        click(panel, R.id.boost_float_setting_btn, SettingActivity.class);
        click(panel, R.id.boost_float_title_layout, HomeActivity.class);
        // The panel's outer layout only hides the panel, so null skips the started-activity check.
        click(panel, R.id.boost_float_layout_parent, null);
    }
}
