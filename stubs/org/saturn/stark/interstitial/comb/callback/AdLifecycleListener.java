// Stand-in for the stark ad SDK's interstitial lifecycle listener type.
package org.saturn.stark.interstitial.comb.callback;

public interface AdLifecycleListener {
    void onAdOpened(Object ad);

    void onAdClosed(Object ad);
}
