// Stand-in for the accessibility monitor SDK's monitor handle: tells whether its service runs.
package com.power.accessibility.monitor;

import android.content.Context;

public class AccessibilityMonitor {

    private final Context context;

    public AccessibilityMonitor(Context context) {
        this.context = context;
    }

    public boolean isRunning() {
        return MonitorAccessibilityService.running;
    }

    public boolean isMonitoring() {
        return AccessibilityUtils.isServiceEnabled(context) && isRunning();
    }
}
