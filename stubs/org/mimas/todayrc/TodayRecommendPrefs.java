// Stand-in for the today-recommend SDK's settings: reads the switch where SettingActivity writes
// it (StarkPrefs, file "stark_shared_prefs", key "rc_settings_enable").
package org.mimas.todayrc;

import android.content.Context;

import org.saturn.stark.share.StarkPrefs;

public final class TodayRecommendPrefs {
    public static boolean isEnabled(Context context) {
        return StarkPrefs.getBoolean(context, "rc_settings_enable", "stark_shared_prefs", false);
    }
}
