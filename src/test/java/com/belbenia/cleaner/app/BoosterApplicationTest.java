/*
 * Checks that the application object starts CoreService on launch. It then runs onCreate again as
 * if in the ".monitor" process, and checks that this branch installs the Guru operator, sets the
 * monitor config and stores a preference flag.
 */
package com.belbenia.cleaner.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.belbenia.cleaner.guru.BoosterGuruLibOperator;
import com.belbenia.cleaner.service.CoreService;
import com.belbenia.global.utils.PrefUtils;

import org.guru.GuruManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.saturn.sdk.batterylocker.monitor.MonitorConfig;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoosterApplicationTest {

    @Test
    public void startsCoreServiceAndRunsTheMonitorProcessBranch() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BoosterApplication);
        List<String> started = new ArrayList<>();
        // Drains the queue of started services, so the check finds CoreService wherever it sits in
        // the start order.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName());
        }
        assertTrue(started.contains(CoreService.class.getName()));

        // With the process name set to the ".monitor" suffix, a second instance is attached to the
        // running app's base context and created by hand. This drives onCreate down the
        // monitor-process branch.
        ShadowApplication.setProcessName(app.getPackageName() + ".monitor");
        BoosterApplication monitor = new BoosterApplication();
        monitor.attachBaseContext(app.getBaseContext());
        monitor.onCreate();
        assertTrue(GuruManager.getInstance().operator instanceof BoosterGuruLibOperator);
        // The upgrade URL built by the installed operator must use https.
        assertTrue(((BoosterGuruLibOperator) GuruManager.getInstance().operator).buildUpgradeUrl().startsWith("https://"));
        assertNotNull(MonitorConfig.instance);
        assertTrue(PrefUtils.getBool(app, "sp_key_close_float_window_starting_79", false));
    }
}
