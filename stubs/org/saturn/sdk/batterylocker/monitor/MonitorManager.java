// Stand-in for the battery-locker SDK's monitor: watches nothing.
package org.saturn.sdk.batterylocker.monitor;

import android.content.Context;

public final class MonitorManager {
    static Context context;

    public static void start(Context ctx) {
        context = ctx;
    }
}
