// Stand-in for the call-screen SDK's remote config: the feature starts off.
package org.enceladus.callshow.config;

import android.content.Context;

public final class CallShowConfig {
    private static final CallShowConfig INSTANCE = new CallShowConfig();

    public static CallShowConfig getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isDefaultEnabled() {
        return false;
    }
}
