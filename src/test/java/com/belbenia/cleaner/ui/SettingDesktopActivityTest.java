/*
 * Checks that the desktop-shortcut screen pins one launcher shortcut per row and records that it
 * did so. Two rows are clicked on one activity. The pinned shortcuts are then read back from
 * ShortcutManager, matched by id to the activity each one opens, and three PrefUtils flags are
 * expected true.
 */
package com.belbenia.cleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.belbenia.cleaner.R;
import com.belbenia.global.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingDesktopActivityTest {

    @Test
    public void eachRowPinsItsShortcutAndStoresIt() {
        SettingDesktopActivity activity = Robolectric.buildActivity(SettingDesktopActivity.class).setup().get();
        // The boost row is expected to pin one_tap_clean_shortcut and the hibernate row
        // one_tap_turbo_boost_shortcut, as the assertions below read them.
        activity.findViewById(R.id.setting_add_one_tap_boost).performClick();
        activity.findViewById(R.id.setting_add_one_tap_hibernate).performClick();

        // Maps shortcut id to the class its intent opens, so the check does not depend on the
        // order getPinnedShortcuts lists them in.
        Map<String, String> targets = new HashMap<>();
        for (ShortcutInfo info : activity.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            targets.put(info.getId(), info.getIntent().getComponent().getClassName());
        }
        assertEquals(OneTapCleanActivity.class.getName(), targets.get("one_tap_clean_shortcut"));
        assertEquals(OneTapTurboCleanWithoutLockActivity.class.getName(), targets.get("one_tap_turbo_boost_shortcut"));
        // Each row is expected to set its own ever-created flag, and the general ever-created flag
        // is expected true as well.
        assertTrue(PrefUtils.getBoolean(activity, "sp_key_ever_created_boost_shortcut", false));
        assertTrue(PrefUtils.getBoolean(activity, "sp_key_ever_created_hibernate_shortcut", false));
        assertTrue(PrefUtils.getBoolean(activity, "sp_key_ever_created_shortcut", false));
    }
}
