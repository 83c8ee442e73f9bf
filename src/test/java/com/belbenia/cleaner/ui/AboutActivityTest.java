/*
 * Builds the about screen, checks its version label, and checks that the website and
 * privacy-policy entries each start an activity whose data is the expected address.
 */
package com.belbenia.cleaner.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.belbenia.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndOpensTheWebsiteAndPrivacyLinks() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 2.3.105", ((TextView) activity.findViewById(R.id.setting_about_app_version)).getText().toString());
        // The application shadow queues started activities in launch order. Each
        // getNextStartedActivity call below takes the intent fired by the click just before it.
        ShadowApplication app = Shadows.shadowOf(activity.getApplication());

        activity.findViewById(R.id.setting_about_visit_website).performClick();
        assertEquals("http://www.cleaner-home.example", app.getNextStartedActivity().getDataString());
        activity.findViewById(R.id.about_privacy_policy_text).performClick();
        assertEquals("http://static.cleaner-home.example/app/privacypolicy.html", app.getNextStartedActivity().getDataString());
    }
}
