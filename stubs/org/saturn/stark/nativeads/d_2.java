// Stand-in for the ad SDK (org.saturn.stark): no ad is ever loaded; the types only let the
// app's ad cards compile and run empty.
package org.saturn.stark.nativeads;

public class d_2 {

    /** The ad network that served an ad. */
    public enum b {
        FACEBOOK_NATIVE, ADMOB_NATIVE, APP_LOVIN_NATIVE, MY_TARGET_NATIVE, UNION_RECOMMEND_NATIVE
    }

    /** The ad's network: none, no ad is loaded. */
    public b a() {
        return null;
    }

    /** The ad's texts and images: none, no ad is loaded. */
    public o c() {
        return null;
    }

    /** Registers the ad's views. */
    public void a(q binder) {
    }
}
