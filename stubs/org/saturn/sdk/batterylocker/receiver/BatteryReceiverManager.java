// Stand-in for the battery-locker SDK's receiver holder: no receiver is registered here.
package org.saturn.sdk.batterylocker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;

public final class BatteryReceiverManager {
    private static BatteryReceiverManager instance;
    public Context context;
    public BroadcastReceiver receiver;

    public static synchronized BatteryReceiverManager getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryReceiverManager();
        }
        return instance;
    }
}
