/*
 * Robolectric tests for the turbo clean screen, which stops apps through the accessibility monitor
 * rather than a lock screen. When the service is enabled in secure settings and connected, the
 * screen sends each running package to MonitorAccessibilityService, whose static stopRequests list
 * the tests read, and then opens the result screen. When it is not, the screen shows a dialog
 * whose OK button opens accessibility settings and a guide overlay, and cleaning waits for the
 * service to connect. stopRequests is shared by every test in the process, so each test clears it
 * before the screen starts.
 */
package com.belbenia.cleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.power.accessibility.monitor.MonitorAccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostMainActivityTest.ProcessMemoryShadow.class)
public class OneTapTurboCleanWithoutLockActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cleansRunningAppsThroughTheServiceAndOpensTheResult() {
        // Enabling takes both steps: the component is listed in ENABLED_ACCESSIBILITY_SERVICES,
        // and onServiceConnected, which is protected, is called by reflection on a set-up service
        // instance.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, MonitorAccessibilityService.class).flattenToString());
        ReflectionHelpers.callInstanceMethod(Robolectric.setupService(MonitorAccessibilityService.class), "onServiceConnected");
        ShadowActivityManager am = Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE));
        // a cached app of 3 MB, which the clearer stops at once, and an app in use
        ActivityManager.RunningAppProcessInfo cached =
                new ActivityManager.RunningAppProcessInfo("com.example.game", 3000, new String[]{"com.example.game"});
        cached.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        am.setProcesses(Arrays.asList(cached,
                new ActivityManager.RunningAppProcessInfo("com.example.music", 5000, new String[]{"com.example.music"})));
        MonitorAccessibilityService.stopRequests.clear();

        Robolectric.buildActivity(OneTapTurboCleanWithoutLockActivity.class).setup();
        // The checks below are made only after the main looper has run what setup posted.
        ShadowLooper.idleMainLooper();

        // Both packages are sent to be stopped, in process order, whatever their importance.
        assertEquals(Arrays.asList("com.example.game", "com.example.music"), MonitorAccessibilityService.stopRequests);
        Intent started;
        // Other activities can be started before the result screen, so the queue is popped until
        // BoostResultActivity turns up.
        do {
            started = shadowOf(app).getNextStartedActivity();
        } while (!BoostResultActivity.class.getName().equals(started.getComponent().getClassName()));
        // Only the cached app is counted: 3 MB is 3 × 1024 = 3072 in ramfree, and count is 1. The
        // music app, still in use, adds nothing even though it was sent a stop request.
        assertEquals(3072L, started.getLongExtra("ramfree", -1));
        assertEquals(1, started.getIntExtra("count", -1));
    }

    @Test
    public void asksToTurnOnTheServiceFirstAndCleansOnceItRuns() {
        ShadowActivityManager am = Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE));
        am.setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.example.game", 3000, new String[]{"com.example.game"})));
        MonitorAccessibilityService.stopRequests.clear();
        Robolectric.buildActivity(OneTapTurboCleanWithoutLockActivity.class).setup();

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(R.id.dialog_boost_main_up_text_content);
        assertEquals(app.getString(R.string.authorization_title), title.getText().toString());
        // Without the service, nothing is started and nothing is cleaned until the user acts on
        // the dialog.
        assertNull(shadowOf(app).getNextStartedActivity());

        dialog.findViewById(R.id.dialog_boost_main_btn_ok).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(MonitorAccessibilityService.stopRequests.isEmpty());
        // the user turns the service on; once connected it announces itself
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, MonitorAccessibilityService.class).flattenToString());
        // Connecting the service is enough to start the clean; the screen needs no click, pause or
        // resume after it.
        ReflectionHelpers.callInstanceMethod(Robolectric.setupService(MonitorAccessibilityService.class), "onServiceConnected");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("com.example.game"), MonitorAccessibilityService.stopRequests);
    }

    @Test
    public void cleansAtOnceWhenTheServiceWasTurnedOnWhileAsking() {
        ShadowActivityManager am = Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE));
        am.setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.example.game", 3000, new String[]{"com.example.game"})));
        MonitorAccessibilityService.stopRequests.clear();
        Robolectric.buildActivity(OneTapTurboCleanWithoutLockActivity.class).setup();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, MonitorAccessibilityService.class).flattenToString());
        ReflectionHelpers.callInstanceMethod(Robolectric.setupService(MonitorAccessibilityService.class), "onServiceConnected");

        // The service came on while the dialog was open, so after OK the stop request follows with
        // no further connect.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_boost_main_btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("com.example.game"), MonitorAccessibilityService.stopRequests);
    }

    @Test
    public void guideOverlayGoesWhenTheUserComesBackWithoutTheService() {
        ActivityController<OneTapTurboCleanWithoutLockActivity> controller =
                Robolectric.buildActivity(OneTapTurboCleanWithoutLockActivity.class).setup();
        // No service is enabled in this test, so OK also shows the guide overlay.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_boost_main_btn_ok).performClick();
        AuthorizationWindow overlay = controller.get().overlayView;
        assertTrue(overlay.isShown());

        // Pause then resume is the user coming back from settings. With the service still off the
        // screen finishes, and destroying it takes the overlay down.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        controller.stop().destroy();
        assertFalse(overlay.isShown());
    }
}
