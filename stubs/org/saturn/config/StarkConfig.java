// Stand-in for the stark ad SDK's config.
package org.saturn.config;

public final class StarkConfig {
    public final boolean newUser;

    public StarkConfig(Builder builder, byte unused) {
        this.newUser = builder.newUser;
    }

    public static final class Builder {
        public boolean newUser;
    }
}
