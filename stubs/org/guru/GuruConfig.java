// Stand-in for the guru update engine's config.
package org.guru;

import android.content.Context;

public final class GuruConfig {
    public final String packageName;
    public final String versionName;
    public final Class<?> toastHandlerClass;

    GuruConfig(Builder builder) {
        packageName = builder.packageName;
        versionName = builder.versionName;
        toastHandlerClass = builder.toastHandlerClass;
    }

    public static class Builder {
        protected final Context context;
        final String packageName;
        final String versionName;
        public String cachePath;
        public boolean enabled;
        public Class<?> errorReporterClass;
        public Class<?> toastHandlerClass;
        public long checkInterval;

        public Builder(Context context, String packageName, String versionName) {
            this.context = context;
            this.packageName = packageName;
            this.versionName = versionName;
        }

        public GuruConfig buildConfig() {
            return new GuruConfig(this);
        }
    }
}
