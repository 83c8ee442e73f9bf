// Stand-in for the analytics SDK's remote config: no server here, so each key gives its default.
package com.events;

import android.content.Context;

public final class RemoteConfig {
    private static RemoteConfig instance;

    public static synchronized RemoteConfig getInstance(Context context) {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }
}
