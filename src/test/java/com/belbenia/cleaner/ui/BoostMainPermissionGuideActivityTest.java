/*
 * Follows the usage-access flow. With access ignored, the boost screen sends the user to the
 * permission guide and finishes in onCreate. The guide stays open until access is allowed, and on
 * its next resume it finishes and starts the boost screen again. setUsageAccess sets the
 * usage-stats app-op mode for this app's uid and package through the AppOpsManager shadow.
 */
package com.belbenia.cleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BoostMainPermissionGuideActivityTest {

    private static void setUsageAccess(Context context, int mode) {
        Shadows.shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), mode);
    }

    @Test
    public void withoutUsageAccessTheGuideShowsAndReturnsToBoostOnceGranted() {
        Application app = RuntimeEnvironment.getApplication();
        setUsageAccess(app, AppOpsManager.MODE_IGNORED);
        // it finishes in onCreate, so the platform does not start or resume it
        BoostMainActivity boost = Robolectric.buildActivity(BoostMainActivity.class).create().get();
        Intent guide = Shadows.shadowOf(boost).getNextStartedActivity();
        assertEquals(BoostMainPermissionGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(boost.isFinishing());

        ActivityController<BoostMainPermissionGuideActivity> controller =
                Robolectric.buildActivity(BoostMainPermissionGuideActivity.class, guide).setup();
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        // Empties the started-activity queue, so the intent read after granting access comes from
        // that resume and not from setup.
        shadowApp.clearNextStartedActivities();
        assertTrue(!controller.get().isFinishing());

        setUsageAccess(app, AppOpsManager.MODE_ALLOWED);
        // Pausing and resuming models the user coming back to the guide. The guide checks access
        // again on resume.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BoostMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
