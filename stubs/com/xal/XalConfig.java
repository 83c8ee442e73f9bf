// Stand-in for the xal analytics SDK's config: it has no settings here to reload.
package com.xal;

import android.content.Context;

public final class XalConfig {
    public static void reload(Context context) {
    }
}
