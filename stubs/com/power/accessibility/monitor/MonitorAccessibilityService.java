// Stand-in for the accessibility monitor SDK's service: the turbo boost waits for it and force-stops
// apps through it. On this device it only records each force-stop request made while it is
// connected; TaskUris.clearCmdsUri clears the recorded requests.
package com.power.accessibility.monitor;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.List;

public class MonitorAccessibilityService extends AccessibilityService {

    public static final String BROADCAST_ACCESSIBILITY_ENABLED = "BROADCAST_ACCESSIBILITY_ENABLED";

    /** Force-stop requests recorded in this process, oldest first. */
    public static final List<String> stopRequests = new ArrayList<String>();

    static boolean running = false;

    /** Records a force-stop request for the package; nothing while the service is not connected. */
    public static void forceStop(String packageName) {
        if (!running) {
            return;
        }
        synchronized (stopRequests) {
            stopRequests.add(packageName);
        }
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        running = true;
        sendBroadcast(new Intent(BROADCAST_ACCESSIBILITY_ENABLED).setPackage(getPackageName()));
    }

    @Override
    public boolean onUnbind(Intent intent) {
        running = false;
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
