/*
 * Tests the two-step launch through GobackBridgeActivity: BridgeLauncher starts the bridge, and
 * the bridge, once created, starts the real target. throughBridge pops the bridge intent from the
 * application's queue of started activities, runs only the bridge's onCreate on that intent, and
 * pops whatever it started. Each launch must go through it before the next one is made, or the
 * queue order no longer lines up.
 */
package com.belbenia.cleaner.ui;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BridgeLauncherTest {

    /** Runs the bridge screen on the intent that BridgeLauncher started and returns what it started. */
    private static Intent throughBridge(Application app) {
        ShadowApplication shadowApp = shadowOf(app);
        Intent bridge = shadowApp.getNextStartedActivity();
        assertEquals(GobackBridgeActivity.class.getName(), bridge.getComponent().getClassName());
        // Only create() is run, so the next pop relies on the bridge starting its target during
        // onCreate.
        Robolectric.buildActivity(GobackBridgeActivity.class, bridge).create();
        return shadowApp.getNextStartedActivity();
    }

    @Test
    public void gobackReachesHomeOrTheNamedComponentOfThisApp() {
        Application app = RuntimeEnvironment.getApplication();
        BridgeLauncher.startGoback(app);
        assertEquals(HomeActivity.class.getName(), throughBridge(app).getComponent().getClassName());

        Bundle extras = new Bundle();
        extras.putBoolean("exit", true);
        ComponentName turbo = new ComponentName(app, "com.belbenia.cleaner.ui.OneTapTurboCleanActivity");
        BridgeLauncher.startGobackWithComponent(app, turbo, extras);
        Intent target = throughBridge(app);
        assertEquals(turbo, target.getComponent());
        assertTrue(target.getBooleanExtra("exit", false));

        // A component from another package is not forwarded: the bridge falls back to the home
        // screen, even though the same extras are passed.
        BridgeLauncher.startGobackWithComponent(app, new ComponentName("com.other.app", "com.other.app.Main"), extras);
        assertEquals(HomeActivity.class.getName(), throughBridge(app).getComponent().getClassName());
    }
}
