// Stand-in for the stark SDK's helper config: no remote config here, so each key gives its default.
package org.saturn.stark.fbhelper;

import android.content.Context;

public final class FbHelperConfig {
    private static final FbHelperConfig instance = new FbHelperConfig();

    public static FbHelperConfig getInstance(Context context) {
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }

    public String getPackageList() {
        return "";
    }
}
