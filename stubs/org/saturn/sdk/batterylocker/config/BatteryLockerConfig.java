// Stand-in for the charging-lock SDK's config: its on/off state is LockerManager's one switch.
package org.saturn.sdk.batterylocker.config;

import android.content.Context;

import org.saturn.sdk.locker.LockerManager;

public final class BatteryLockerConfig {
    public final Context context;

    private BatteryLockerConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static BatteryLockerConfig get(Context context) {
        return new BatteryLockerConfig(context);
    }

    public boolean isEnabled() {
        return LockerManager.getInstance(context).isLockerEnabled();
    }
}
