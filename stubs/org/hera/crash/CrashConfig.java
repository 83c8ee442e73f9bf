// Stand-in for the hera crash reporting SDK's config.
package org.hera.crash;

import android.content.Context;

public abstract class CrashConfig {
    protected final Context context;
    public final String appName;
    public final String version;
    public final String tag;

    public CrashConfig(Context context, String appName, String version, String tag) {
        this.context = context;
        this.appName = appName;
        this.version = version;
        this.tag = tag;
    }

    protected abstract String getServerHost();

    public abstract String getClientId();

    public abstract String getChannelId();

    protected abstract CrashEventListener getEventListener();
}
