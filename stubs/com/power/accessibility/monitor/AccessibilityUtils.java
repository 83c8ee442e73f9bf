// Small replacement for the accessibility monitor library (com.power.accessibility.monitor):
// whether accessibility services are supported and whether one of this app's is enabled.
package com.power.accessibility.monitor;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class AccessibilityUtils {

    public static boolean isAccessibilitySupported() {
        return true;
    }

    public static boolean isServiceEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return enabled != null && enabled.contains(context.getPackageName() + "/");
    }

    /** Whether MonitorAccessibilityService is connected now. */
    public static boolean isMonitorEnabled() {
        return MonitorAccessibilityService.running;
    }

    public static Intent getAccessibilitySettingsIntent() {
        return new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
    }
}
