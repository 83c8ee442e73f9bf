/*
 * Checks that the lock-now button on the smart-lock guide screen turns the charging locker on
 * everywhere the app records it, and that the button then closes the screen.
 */
package com.belbenia.cleaner.smartlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belbenia.cleaner.R;
import com.power.taskmanager.TaskPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.saturn.sdk.locker.LockerManager;

@RunWith(RobolectricTestRunner.class)
public class SmartLockGuideActivityTest {

    @Test
    public void lockNowTurnsTheLockerOn() {
        Context context = RuntimeEnvironment.getApplication();
        // The locker starts off, so each assertion after the click can only pass if the button
        // changed the state. Nothing left over from earlier state can satisfy it.
        LockerManager.getInstance(context).setLockerEnabled(false);
        assertTrue(SmartLockHelper.isLockerDisabled(context));

        SmartLockGuideActivity activity = Robolectric.buildActivity(SmartLockGuideActivity.class).setup().get();
        activity.findViewById(R.id.guide_lock_activity_now).performClick();

        // The preference holds the flag as the text "true", not as a boolean, so it is read back
        // with getString.
        assertEquals("true", TaskPrefs.getString(context, "charging_locker_enable", null));
        assertFalse(SmartLockHelper.isLockerDisabled(context));
        assertTrue(LockerManager.getInstance(context).isLockerEnabled());
        assertTrue(activity.isFinishing());
    }
}
