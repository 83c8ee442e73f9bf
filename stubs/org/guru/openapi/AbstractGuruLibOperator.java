// Stand-in for the guru update engine's operator base: start saves the installed version code
// and schedules the background work; there is no server to refresh from.
package org.guru.openapi;

import android.content.Context;

import org.guru.core.GuruLibOperator;
import org.guru.upgrade.core.model.UpgradeConfig;

public abstract class AbstractGuruLibOperator extends GuruLibOperator {
    protected final Context context;
    protected final AbstractFileUpdateHandler fileHandler;
    protected final UpgradeConfig upgradeConfig;

    public AbstractGuruLibOperator(Context context, AbstractFileUpdateHandler handler, UpgradeConfig.Builder config) {
        this.context = context.getApplicationContext();
        this.fileHandler = handler;
        this.upgradeConfig = config.buildConfig();
    }

    @Override
    public void start() {
        try {
            long versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            context.getSharedPreferences("guru", Context.MODE_PRIVATE).edit().putLong("version_code", versionCode).apply();
        } catch (Exception ignored) {
        }
        scheduleBackgroundWork();
    }

    @Override
    public void refresh() {
    }

    protected void scheduleBackgroundWork() {
    }

    public abstract String buildUpgradeUrl();
}
