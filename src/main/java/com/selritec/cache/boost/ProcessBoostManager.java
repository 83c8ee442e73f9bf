/*
 * Holds one lazily created instance per process. release clears it only while it is still the
 * current instance, so a release from an older instance can't drop a newer one.
 */
package com.selritec.cache.boost;

/**
 * The engine's boost state, one per process while a boost screen holds it; release() lets it go.
 */
public final class ProcessBoostManager {

    private static ProcessBoostManager instance = null;

    public static synchronized ProcessBoostManager getInstance() {
        if (instance == null) {
            instance = new ProcessBoostManager();
        }
        return instance;
    }

    public void release() {
        // Locks the class, which is the same lock the static synchronized getInstance uses.
        synchronized (ProcessBoostManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
