// Stand-in for the ad SDK (org.saturn.stark): no ad is ever loaded; the types only let the
// app's ad cards compile and run empty.
package org.saturn.stark.nativeads.listener;

import org.saturn.stark.nativeads.AdError;
import org.saturn.stark.nativeads.NativeAd;

public interface NativeAdListener {
    void onAdLoaded(NativeAd ad);

    void onAdFailed(AdError error);
}
