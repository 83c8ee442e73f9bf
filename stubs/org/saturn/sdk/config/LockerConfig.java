// Stand-in for the lock-screen SDK's config: setEnabled writes LockerManager's one switch.
package org.saturn.sdk.config;

import android.content.Context;

import org.saturn.sdk.locker.LockerManager;

public final class LockerConfig {
    private final Context context;

    private LockerConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LockerConfig getInstance(Context context) {
        return new LockerConfig(context);
    }

    public void setEnabled(boolean enabled) {
        LockerManager.getInstance(context).setLockerEnabled(enabled);
    }
}
