// Stand-in for the app-lock host's controller that the app-lock library calls back.
package com.power.applock.host;

import android.content.Context;

public class AppLockController {
    final Context context;

    public AppLockController(Context context) {
        this.context = context;
    }
}
