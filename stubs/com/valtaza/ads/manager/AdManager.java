// Stand-in for the app's ad manager over the ad SDK: loads no ad, so its listeners are never
// called.
package com.valtaza.ads.manager;

import android.content.Context;

import org.saturn.stark.nativeads.NativeAd;
import org.saturn.stark.nativeads.listener.NativeAdListener;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private boolean enabled;

    public static AdManager getInstance(Context context) {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addListener(NativeAdListener listener) {
    }

    public void removeListener(NativeAdListener listener) {
    }

    /** The cached ad: none, no ad is loaded. */
    public NativeAd getAd() {
        return null;
    }

    public void loadAd(boolean force) {
    }

    public void destroy() {
    }
}
