/*
 * Static helpers around the "charging_locker_enable" preference kept in TaskPrefs. They read
 * whether the locker counts as disabled, write it as enabled, and send a locker report tagged with
 * the install channel.
 */
package com.belbenia.cleaner.smartlock;

import android.content.Context;

import com.power.taskmanager.TaskPrefs;

import org.saturn.sdk.env.info.ChannelInfo;
import org.saturn.sdk.report.LockerReporter;
import org.saturn.sdk.utils.ConnectivityUtils;

public final class SmartLockHelper {
    /**
     * Returns true when there is no network connection or when the stored flag is anything other
     * than the exact string "true". A missing value defaults to "true", so on a fresh install only
     * being offline makes this return true.
     */
    public static boolean isLockerDisabled(Context context) {
        return !ConnectivityUtils.isConnected(context) ||
                !("true".equals(
                        TaskPrefs.getString(context,
                                "charging_locker_enable", "true")));
    }

    public static void reportLockerState(Context context) {
        String channel = ChannelInfo.getChannel(context);
        LockerReporter reporter = LockerReporter.getInstance(context);
        reporter.report(channel);
    }

    public static void enableChargingLocker(Context context) {
        TaskPrefs.putString(context.getApplicationContext(), "charging_locker_enable", "true");
    }
}
