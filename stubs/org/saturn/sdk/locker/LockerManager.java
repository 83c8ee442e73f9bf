// Stand-in for the lock-screen SDK's manager: keeps only the on/off switch, stored as the
// "charging_locker_enable" string that SettingActivity and SmartLockHelper use, so every name of
// the smart/charging lock reads one setting. No lock screen is run.
package org.saturn.sdk.locker;

import android.content.Context;

import com.power.taskmanager.TaskPrefs;

public final class LockerManager {
    public final Context context;

    private LockerManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LockerManager getInstance(Context context) {
        return new LockerManager(context);
    }

    public void setLockerEnabled(boolean enabled) {
        TaskPrefs.putString(context, "charging_locker_enable", String.valueOf(enabled));
    }

    /** Unset counts as on, as SmartLockHelper reads it. */
    public boolean isLockerEnabled() {
        return "true".equals(TaskPrefs.getString(context, "charging_locker_enable", "true"));
    }
}
