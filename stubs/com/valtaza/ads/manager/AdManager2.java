// Stand-in for the app's banner ad manager over the ad SDK: keeps whether a banner should be
// prepared; loads none.
package com.valtaza.ads.manager;

import android.content.Context;

public final class AdManager2 {
    private static final AdManager2 INSTANCE = new AdManager2();
    boolean prepareBanner;

    public static AdManager2 getInstance(Context context) {
        return INSTANCE;
    }

    public void setPrepareBanner(boolean prepare) {
        prepareBanner = prepare;
    }
}
