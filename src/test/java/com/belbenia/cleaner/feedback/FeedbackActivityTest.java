/*
 * Checks that FeedbackActivity sends the typed text through a share chooser with device details
 * appended and then finishes, and that pressing send with an empty field starts nothing.
 */
package com.belbenia.cleaner.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.belbenia.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void sendsTheTextWithTheDeviceDetails() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("Boost is slow");
        activity.findViewById(R.id.feedback_send).performClick();

        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser, and the ACTION_SEND intent it wraps is carried in
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The user's text comes first, followed by a blank line and then the details.
        assertTrue(text.startsWith("Boost is slow\n\n"));
        // The details are key=value pairs whose expected values come from this test environment.
        assertTrue(text.contains("pid=410"));
        assertTrue(text.contains("versionName=2.3.105"));
        assertTrue(text.contains("packageName=com.belbenia.cleaner"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendsNothingWithoutText() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.feedback_send).performClick();
        // With no text the click starts no activity at all.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
