// Stand-in for the lock-screen SDK's config files: it keeps no settings here, so the reload tasks do nothing.
package org.saturn.sdk.prop;

import android.content.Context;

public final class PropManager {
    private static final PropManager instance = new PropManager();

    public static PropManager getInstance(Context context) {
        return instance;
    }

    public static class CgReloadTask implements Runnable {
        public CgReloadTask(PropManager manager) {
        }

        @Override
        public void run() {
        }
    }

    public static final class ChargingLockerAdsReloadTask extends CgReloadTask {
        public ChargingLockerAdsReloadTask(PropManager manager) {
            super(manager);
        }
    }

    public static final class AcsReloadTask extends CgReloadTask {
        public AcsReloadTask(PropManager manager) {
            super(manager);
        }
    }
}
