// Stand-in for the guru update engine's UI config.
package org.guru.upgrade.core.model;

import android.content.Context;

public final class UpgradeConfig {
    public final int noUpdateRes;

    UpgradeConfig(Builder builder) {
        noUpdateRes = builder.noUpdateRes;
    }

    public static class Builder {
        protected final Context context;
        public final Class<?> serviceClass;
        public final String cachePath;
        public int dialogTitleRes;
        public int notificationTickerRes;
        public int downloadButtonRes;
        public int startDownloadRes;
        public int notifyTitleRes;
        public int notifyMessageRes;
        public int noUpdateRes;
        public int updateStartRes;
        public int networkErrorRes;
        public int notificationIconRes;
        public int appIconRes;

        public Builder(Context context, Class<?> serviceClass, String cachePath) {
            this.context = context;
            this.serviceClass = serviceClass;
            this.cachePath = cachePath;
        }

        public UpgradeConfig buildConfig() {
            return new UpgradeConfig(this);
        }
    }
}
