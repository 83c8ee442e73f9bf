// Stand-in for the lock-screen SDK's accessibility config: it has no settings here to reload.
package org.saturn.sdk.acs;

import android.content.Context;

public final class AcsConfig {
    public static void reload(Context context) {
    }
}
