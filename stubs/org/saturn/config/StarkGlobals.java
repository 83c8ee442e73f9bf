// Stand-in for the stark ad SDK's globals.
package org.saturn.config;

import android.content.Context;

public final class StarkGlobals {
    public static Context context;
    public static StarkConfig config;
}
