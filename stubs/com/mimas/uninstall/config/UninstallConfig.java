// Stand-in for the uninstall-feedback SDK's config.
package com.mimas.uninstall.config;

public final class UninstallConfig {
    public final Object adConfig;

    public UninstallConfig(Builder builder, byte unused) {
        this.adConfig = builder.adConfig;
    }

    public static final class Builder {
        public Object adConfig;
    }
}
