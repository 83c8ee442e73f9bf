// Stand-in for the startup SDK: starts nothing.
package com.startup;

import android.content.Context;

public final class StartupHelper {
    public static void start(Context context) {
    }
}
