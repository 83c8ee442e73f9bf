// Stand-in for the stark ad SDK's listener registry: keeps the listeners; no ad ever opens here.
package org.saturn.stark.interstitial.comb.callback;

import java.util.ArrayList;
import java.util.List;

public final class AdListenerRegistry {
    private static final AdListenerRegistry instance = new AdListenerRegistry();
    final List<AdLifecycleListener> listeners = new ArrayList<>();

    public static AdListenerRegistry getInstance() {
        return instance;
    }

    public void addListener(AdLifecycleListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AdLifecycleListener listener) {
        listeners.remove(listener);
    }
}
