/*
 * Checks that the share screen turns its message and subject extras into a chooser around a share
 * intent, then closes itself. Only create is run, so the chooser must already be started by then.
 * The inner intent is taken back out of the chooser's EXTRA_INTENT to compare its text and
 * subject.
 */
package com.belbenia.launcher.snsshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SnsShareDialogActivityTest {

    @Test
    public void handsTheMessageToTheShareChooser() {
        Intent start = new Intent().putExtra("extra_sns_message", "Try Booster")
                .putExtra("extra_sns_subject", "Booster");
        SnsShareDialogActivity activity = Robolectric.buildActivity(SnsShareDialogActivity.class, start).create().get();

        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Try Booster", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Booster", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The activity is expected to finish straight after starting the chooser, leaving no
        // screen of its own.
        assertTrue(activity.isFinishing());
    }
}
