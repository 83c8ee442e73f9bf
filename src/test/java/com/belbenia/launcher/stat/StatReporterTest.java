/*
 * Checks that StatReporter counts events per id in the stat_pref file. Each report adds one under
 * its id, and setCount on a fresh id is expected to store 1. The writes run on LauncherGlobal's
 * worker thread, so the test sets the global context first and drains that thread's looper before
 * reading.
 */
package com.belbenia.launcher.stat;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.belbenia.launcher.core.LauncherGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StatReporterTest {

    @Test
    public void countsReportsAndSetsCountInStatPref() {
        Context context = RuntimeEnvironment.getApplication();
        LauncherGlobal.context = context;
        StatReporter.report(10051);
        StatReporter.report(10051);
        StatReporter.setCount(10033);
        // Idling the worker looper runs the posted writes; read before this, both counts could
        // still be 0.
        Shadows.shadowOf(LauncherGlobal.getWorkerThread().getLooper()).idle();

        SharedPreferences prefs = context.getSharedPreferences("stat_pref", Context.MODE_PRIVATE);
        // Keys are the event ids as decimal strings; two reports of 10051 give 2.
        assertEquals(2, prefs.getInt("10051", 0));
        assertEquals(1, prefs.getInt("10033", 0));
    }
}
