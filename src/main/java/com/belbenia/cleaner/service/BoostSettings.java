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
        return binder;
    }

    public static void setBoostProgress(Context context, float progress) {
        PrefUtils.putString(context, "boost_progress", String.valueOf(progress));
    }

    public static void setBoostState(Context context, long freeMemory) {
        PrefUtils.putLong(context, "boost_state", freeMemory);
    }
}
