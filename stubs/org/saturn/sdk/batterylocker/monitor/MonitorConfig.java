// Stand-in for the battery-locker SDK's monitor config.
package org.saturn.sdk.batterylocker.monitor;

import org.saturn.sdk.action.SettingsLauncher;
import org.saturn.sdk.stats.SdkStatsListener;

public final class MonitorConfig {
    public static MonitorConfig instance;
    public final SettingsLauncher settingsLauncher;
    public final int iconRes;
    public final SdkStatsListener statsListener;

    public MonitorConfig(Builder builder, byte unused) {
        settingsLauncher = builder.settingsLauncher;
        iconRes = builder.iconRes;
        statsListener = builder.statsListener;
    }

    public static final class Builder {
        public SettingsLauncher settingsLauncher;
        public int iconRes;
        public SdkStatsListener statsListener;
    }
}
