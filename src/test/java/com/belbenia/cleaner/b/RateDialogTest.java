/*
 * Shows a RateDialog and presses its right button. It checks that the button opens this app's
 * store page, records 3 under key_show_rate and dismisses the dialog.
 */
package com.belbenia.cleaner.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.util.DialogUtils;
import com.belbenia.global.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    @Test
    public void rateOpensTheStorePageOfThisAppAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RateDialog dialog = new RateDialog(activity);
        DialogUtils.show(dialog);
        dialog.findViewById(R.id.btn_right).performClick();

        // The market URI carries this app's package name as the id.
        assertEquals("market://details?id=com.belbenia.cleaner",
                Shadows.shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        // After the press, key_show_rate holds 3, read with 0 as the default.
        assertEquals(3, PrefUtils.getInt(activity, "key_show_rate", 0));
        assertFalse(dialog.isShowing());
    }
}
