// Stand-in for the stark ad SDK's preferences: reads the "starkconfig_prefs" file.
package org.saturn.config;

import android.content.Context;

public final class StarkPrefs {
    public static long getLong(Context context, String key) {
        return context.getSharedPreferences("starkconfig_prefs", Context.MODE_PRIVATE).getLong(key, 0L);
    }
}
