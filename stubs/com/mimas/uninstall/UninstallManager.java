// Stand-in for the uninstall-feedback SDK: keeps its config; shows nothing.
package com.mimas.uninstall;

import android.content.Context;

import com.mimas.uninstall.config.UninstallConfig;

public final class UninstallManager {
    static UninstallConfig config;

    public static void init(Context context, UninstallConfig uninstallConfig) {
        config = uninstallConfig;
    }
}
