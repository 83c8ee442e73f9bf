// Stand-in for the app-lock library's entry point: keeps the host's controller.
package com.doit.aar.applock;

import com.power.applock.host.AppLockController;

public final class AppLockManager {
    public static AppLockController controller;

    public static void setController(AppLockController appLockController) {
        controller = appLockController;
    }
}
