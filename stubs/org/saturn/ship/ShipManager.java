// Stand-in for the ship SDK (lock screen, charging, app-exit and call-show ads): keeps its switches;
// its screen receiver does nothing.
package org.saturn.ship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ShipManager {
    public static Context context;
    public static ShipManager instance;

    public String processName;
    public boolean isMainProcess;
    public boolean isMonitorProcess;
    public boolean batteryLockerEnabled;
    public boolean screenLockerEnabled;
    public boolean appExitEnabled;
    public boolean callShowEnabled;
    public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
        }
    };

    public static synchronized ShipManager getInstance(Context ctx) {
        if (instance == null) {
            context = ctx.getApplicationContext();
            instance = new ShipManager();
        }
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null && context != null;
    }

    public static Context getContext() {
        return context;
    }
}
