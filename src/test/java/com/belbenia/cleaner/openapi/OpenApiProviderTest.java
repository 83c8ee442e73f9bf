/*
 * Drives OpenApiProvider's delete calls as commands from another app, identified by the calling
 * uid. A rule file in the app's files directory lists allowed packages, signature hashes and
 * capability bits. Boost commands start OneTapTurboCleanApiActivity, which stops apps through
 * MonitorAccessibilityService when it is enabled or kills them in the background when it is not,
 * and broadcasts a finish intent. Callers without a matching rule or bit get a SecurityException.
 */
package com.belbenia.cleaner.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.provider.Settings;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.ui.AuthorizationWindow;
import com.belbenia.cleaner.ui.BoostMainActivity;
import com.belbenia.cleaner.ui.OneTapTurboCleanApiActivity;
import com.belbenia.launcher.prefs.Prefs;
import com.power.accessibility.monitor.MonitorAccessibilityService;
import com.selritec.cache.scanner.base.RubbishScanningActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OpenApiProviderTest {

    /**
     * The uid that setUp maps to com.caller and reports as the Binder caller.
     */
    private static final int CALLER_UID = 10123;
    private final Application app = RuntimeEnvironment.getApplication();
    private OpenApiProvider provider;

    /**
     * Builds a URI under the provider's authority; the path names the command.
     */
    private static Uri uri(String path) {
        return Uri.parse("content://com.belbenia.cleaner.api.provider/" + path);
    }

    /**
     * Registers a package with the given uid and, when a signature is given, a one-element
     * signature array; with null, signatures stay null.
     */
    private static void install(Application app, String name, int uid, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.signatures = signature == null ? null : new Signature[]{signature};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.uid = uid;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Before
    public void setUp() throws Exception {
        // The caller signs with bytes 1,2,3,4, whose MD5 the rule lists, and may use the boost (bit 1).
        install(app, "com.caller", CALLER_UID, new Signature(new byte[]{1, 2, 3, 4}));
        // Mapping the uid to the package lets the provider turn the calling uid into com.caller.
        shadowOf(app.getPackageManager()).setPackagesForUid(CALLER_UID, "com.caller");
        // Installed without a signature, as a target that boosts can name.
        install(app, "com.example.game", 10200, null);
        try (FileOutputStream out = app.openFileOutput(Prefs.FILE_NAME, 0)) {
            // The rule keys are indexed by entry number. sig0 holds two '#'-separated values and
            // only one of them matches, yet the caller passes, so a match with any listed value is
            // enough.
            out.write("pkg0=com.caller\nsig0=ffff#08d6c05a21512a79a1dfeb9d2a8f262f\ncapability0=1\n".getBytes());
        }
        // The rule is read at call time, not only here: ruleGrantsOnlyItsCapabilityBits rewrites
        // the file after this setup and the new bits take effect.
        provider = Robolectric.setupContentProvider(OpenApiProvider.class);
        // Every provider call in the tests now appears to come from this uid, until a test sets
        // another.
        ShadowBinder.setCallingUid(CALLER_UID);
    }

    @Test
    public void allowedCallerBoostsTheAppsItNamesAndHearsTheResult() {
        // The packages to boost arrive as selectionArgs. The app's own package and the one not
        // installed are dropped, leaving only the game.
        provider.delete(uri("boost"), null, new String[]{"com.example.game", app.getPackageName(), "com.not.installed"});
        Intent boost = shadowOf(app).getNextStartedActivity();
        assertEquals(OneTapTurboCleanApiActivity.class.getName(), boost.getComponent().getClassName());
        assertEquals(Collections.singletonList("com.example.game"), boost.getStringArrayListExtra("pkg_array"));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, MonitorAccessibilityService.class).flattenToString());
        // Enabling the service in settings and calling its protected onServiceConnected by
        // reflection makes the boost take the accessibility path.
        ReflectionHelpers.callInstanceMethod(Robolectric.setupService(MonitorAccessibilityService.class), "onServiceConnected");
        // The stop list is static, so it is cleared to drop anything recorded by earlier setup.
        MonitorAccessibilityService.stopRequests.clear();
        Robolectric.buildActivity(OneTapTurboCleanApiActivity.class, boost).setup();
        // Runs the stopping work the activity posted to the main looper.
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("com.example.game"), MonitorAccessibilityService.stopRequests);
        Intent finished = null;
        // The loop keeps the last finish broadcast sent.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.action.boost.finish".equals(sent.getAction())) {
                finished = sent;
            }
        }
        // The count of 1 matches the single app stopped.
        assertEquals(1, finished.getIntExtra("key_process_cnt", -1));
        assertTrue(finished.hasExtra("key_free_mem"));

        provider.delete(uri("boostui"), null, null);
        assertEquals(BoostMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // ping is a no-op for an allowed caller and returns 0.
        assertEquals(0, provider.delete(uri("ping"), null, null));
    }

    @Test
    public void boostNamingAppsKillsThemInTheBackgroundWhenAccessibilityIsOff() {
        install(app, "com.example.music", 10201, null);
        // Unbinding marks the service as off, so the boost falls back to killing in the
        // background.
        Robolectric.setupService(MonitorAccessibilityService.class).onUnbind(null);
        MonitorAccessibilityService.stopRequests.clear();

        provider.delete(uri("boost"), null, new String[]{"com.example.game", "com.example.music"});
        Robolectric.buildActivity(OneTapTurboCleanApiActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        ShadowActivityManager am = Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE));
        // The shadow keeps only the last package passed to killBackgroundProcesses, here the
        // second one named.
        assertEquals("com.example.music", am.getBackgroundPackage());
        assertTrue(MonitorAccessibilityService.stopRequests.isEmpty());
    }

    @Test
    public void callerWithoutARuleIsRefused() {
        // The signature matches the rule's bytes, but there is no rule for this package name, so
        // every command, ping included, is refused.
        install(app, "com.stranger", 10300, new Signature(new byte[]{1, 2, 3, 4}));
        shadowOf(app.getPackageManager()).setPackagesForUid(10300, "com.stranger");
        ShadowBinder.setCallingUid(10300);
        for (String path : Arrays.asList("boost", "boostui", "ping")) {
            try {
                provider.delete(uri(path), null, null);
                fail(path);
            } catch (SecurityException expected) {
            }
        }
    }

    @Test
    public void ruleGrantsOnlyItsCapabilityBits() throws Exception {
        // bit 2 only: the rubbish clean, not the boost
        try (FileOutputStream out = app.openFileOutput(Prefs.FILE_NAME, 0)) {
            // A single hash with capability 2 allows the rubbish clean and nothing else.
            out.write("pkg0=com.caller\nsig0=08d6c05a21512a79a1dfeb9d2a8f262f\ncapability0=2\n".getBytes());
        }
        provider.delete(uri("rubbish"), null, null);
        assertEquals(RubbishScanningActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        try {
            provider.delete(uri("boost"), null, null);
            fail();
        } catch (SecurityException expected) {
        }
    }

    @Test
    public void boostWithoutNamesStopsTheRunningAppsButTheCallers() {
        ShadowActivityManager am = Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE));
        // Two running processes: one belongs to the caller and the other is the game.
        am.setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.caller", 4000, new String[]{"com.caller"}),
                new ActivityManager.RunningAppProcessInfo("com.example.game", 5000, new String[]{"com.example.game"})));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, MonitorAccessibilityService.class).flattenToString());
        ReflectionHelpers.callInstanceMethod(Robolectric.setupService(MonitorAccessibilityService.class), "onServiceConnected");
        MonitorAccessibilityService.stopRequests.clear();

        provider.delete(uri("boost"), null, null);
        Robolectric.buildActivity(OneTapTurboCleanApiActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        // With no packages named, every running app is stopped except the caller's own process.
        assertEquals(Collections.singletonList("com.example.game"), MonitorAccessibilityService.stopRequests);
    }

    @Test
    public void forcedTurboBoostCleansAtOnceWhenTheServiceWasTurnedOnWhileAsking() {
        // The selection string "force_turbo" asks for the turbo path, which needs the
        // accessibility service.
        provider.delete(uri("boost"), "force_turbo", new String[]{"com.example.game"});
        MonitorAccessibilityService.stopRequests.clear();
        Robolectric.buildActivity(OneTapTurboCleanApiActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The service is enabled only after the activity has started, as if the user turned it on
        // while the activity was asking.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, MonitorAccessibilityService.class).flattenToString());
        ReflectionHelpers.callInstanceMethod(Robolectric.setupService(MonitorAccessibilityService.class), "onServiceConnected");

        // Confirming the dialog cleans at once because the service is now connected.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_boost_main_btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("com.example.game"), MonitorAccessibilityService.stopRequests);
    }

    @Test
    public void forcedTurboBoostGuideOverlayGoesWhenTheUserComesBackWithoutTheService() {
        provider.delete(uri("boost"), "force_turbo", new String[]{"com.example.game"});
        ActivityController<OneTapTurboCleanApiActivity> controller =
                Robolectric.buildActivity(OneTapTurboCleanApiActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_boost_main_btn_ok).performClick();
        // The activity's private overlay is read by reflection to check that it is visible.
        AuthorizationWindow overlay = ReflectionHelpers.getField(controller.get(), "overlayView");
        assertTrue(overlay.isShown());

        // Pausing and resuming, as when the user comes back from settings without the service,
        // makes the activity finish.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        controller.stop().destroy();
        // Once the activity is stopped and destroyed, the overlay is no longer shown.
        assertFalse(overlay.isShown());
    }
}
