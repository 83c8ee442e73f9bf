// Stand-in for the guru update engine's upgrade manager: there is no update server here, so a
// check always finds no update and keeps the config's "no update" hint.
package org.guru.core;

import android.content.Context;

import org.guru.upgrade.core.model.UpgradeConfig;
import org.guru.upgrade.core.model.UpgradeInfo;

public final class UpgradeManager {
    public Context context;
    public UpgradeInfo upgradeInfo;
    public boolean checkScheduled;
    private UpgradeConfig config;

    public void check(Context ctx, UpgradeConfig upgradeConfig) {
        context = ctx.getApplicationContext();
        config = upgradeConfig;
        upgradeInfo = new UpgradeInfo(upgradeConfig.noUpdateRes);
    }

    public static final class PendingCheckTask implements Runnable {
        private final UpgradeManager manager;

        public PendingCheckTask(UpgradeManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            manager.check(manager.context, manager.config);
            manager.checkScheduled = false;
        }
    }
}
