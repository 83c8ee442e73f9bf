// Stand-in for the ad SDK (org.saturn.stark): no ad is ever loaded; the types only let the
// app's ad cards compile and run empty.
package org.saturn.stark.nativeads;

import android.view.View;

public class NativeAd extends d_2 {

    public interface NativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    public NativeAdContent getNativeAdContent() {
        return null;
    }

    public void clear(View view) {
    }

    public void setNativeEventListener(NativeEventListener listener) {
    }

    public void prepare(ViewBinder binder) {
    }
}
