// Stand-in for the exit-clean SDK's settings: reads the switch where SettingActivity writes it
// (file "exit_clean_shared_prefs", key "sp_key_exit_clean_enable").
package com.module.app.exit.clean;

import android.content.Context;

public final class ExitCleanPrefs {
    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences("exit_clean_shared_prefs", Context.MODE_PRIVATE)
                .getBoolean("sp_key_exit_clean_enable", false);
    }
}
