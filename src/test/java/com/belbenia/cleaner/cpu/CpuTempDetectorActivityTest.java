/*
 * Opens CpuTempDetectorActivity with no temperature reading and checks that it reads the thermal
 * zone itself and lists the one cached process. It then hands both to CpuCoolerActivity and
 * finishes.
 */
package com.belbenia.cleaner.cpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.belbenia.cleaner.cpu.ui.CpuCoolerActivity;
import com.belbenia.cleaner.cpu.ui.CpuTempDetectorActivity;
import com.power.taskmanager.processclear.ProcessRunningInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CpuTempDetectorActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void opensCoolerWithTemperatureAndRunningApps() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // 47000 in millidegrees is read as 47.0, the value asserted on the cooler intent below.
        CpuTemperatureTest.writeZone(folder.getRoot(), "thermal_zone0", "47000");
        // The system property points the sensor code at the temporary folder instead of the
        // device's thermal directory.
        System.setProperty("cpu.thermal.dir", folder.getRoot().getPath());
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.example.game", 4242, new String[]{"com.example.game"});
        // a cached app: the check lists it and leaves stopping it to the cooler screen
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        // As the drawer starts it: no reading yet, from the home screen.
        Intent intent = new Intent(context, CpuTempDetectorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("temp", -1.0f);
        intent.putExtra("from", 1);
        // Setup runs the activity through create, start and resume. The reading and the cooler
        // launch must already have happened when it returns.
        CpuTempDetectorActivity activity = Robolectric.buildActivity(CpuTempDetectorActivity.class, intent).setup().get();

        Intent cooler = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CpuCoolerActivity.class.getName(), cooler.getComponent().getClassName());
        assertEquals(47f, cooler.getFloatExtra("temp", -1f), 0.01f);
        ArrayList<ProcessRunningInfo> pkgs = cooler.getParcelableArrayListExtra("pkgs");
        // The single fake process is the only package passed on.
        assertEquals(1, pkgs.size());
        assertEquals("com.example.game", pkgs.get(0).packageName);
        assertTrue(activity.isFinishing());
    }
}
