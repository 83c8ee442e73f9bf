/*
 * Static getters and setters over PrefUtils keys with no cached state, so every call reads or
 * writes the preferences directly.
 */
package com.belbenia.cleaner.service;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;

import com.belbenia.global.utils.PrefUtils;

/**
 * Boost state shared by the app's processes: the progress of a running clean (-1 while it runs)
 * and the free memory after the last one (-1 for none).
 */
public final class BoostSettings {

    /** The state itself lives in the shared preferences; this binder names the service for BinderManager. */
    private static final Binder binder = new Binder();

    public static IBinder getBinder(Context context) {
        // The context is not used; every caller gets the same Binder object.
        return binder;
    }

    public static void setBoostProgress(Context context, float progress) {
        // Stored as text, like the threshold: a progress of 0.75 is saved as "0.75".
        PrefUtils.putString(context, "boost_progress", String.valueOf(progress));
    }

    public static void setBoostState(Context context, long freeMemory) {
        PrefUtils.putLong(context, "boost_state", freeMemory);
    }

    /** Time of the last boost, from which the boost cool-down (BoostUtils) counts. */
    public static void setLastBoostTime(Context context, long time) {
        PrefUtils.putLong(context, "last_boost_success_time", time);
    }

    /** Memory use (0 to 1) that the float panel showed last; a higher use colours its bar. */
    public static float getBoostThreshold(Context context) {
        // Parses back the text that setBoostThreshold writes with String.valueOf, passing "0" as
        // the default.
        return Float.parseFloat(PrefUtils.getString(context, "boost_threshold", "0"));
    }

    public static void setBoostThreshold(Context context, float usage) {
        PrefUtils.putString(context, "boost_threshold", String.valueOf(usage));
    }
}
