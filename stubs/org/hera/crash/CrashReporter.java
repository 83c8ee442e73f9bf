// Stand-in for the hera crash reporting SDK: keeps the config; sends no reports and runs no crash process.
package org.hera.crash;

import android.app.Application;

public final class CrashReporter {
    static CrashConfig config;

    public static boolean isCrashProcess() {
        return false;
    }

    public static void init(Application app, CrashConfig crashConfig) {
        config = crashConfig;
    }
}
