// Stand-in for the lock-screen SDK core: keeps its on/off switch in preferences and the main activity.
package org.saturn.sdk.core;

import android.app.Activity;
import android.content.Context;

public final class SaturnSdk {
    private static SaturnSdk instance;
    public static Class<? extends Activity> mainActivity;
    public final Context context;

    private SaturnSdk(Context context) {
        this.context = context;
    }

    public static synchronized SaturnSdk getInstance(Context context) {
        if (instance == null) {
            instance = new SaturnSdk(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isEnabled() {
        return context.getSharedPreferences("saturn_sdk", Context.MODE_PRIVATE).getBoolean("enabled", false);
    }

    public void setEnabled(boolean enabled) {
        context.getSharedPreferences("saturn_sdk", Context.MODE_PRIVATE).edit().putBoolean("enabled", enabled).apply();
    }

    public static void setMainActivity(Class<? extends Activity> activityClass) {
        mainActivity = activityClass;
    }
}
