// Stand-in for the exit-clean SDK's helper: there is no exit ad here to show.
package com.module.app.exit.clean;

import android.content.Context;

public final class ExitCleanHelper {
    public static boolean canShowExitAd(Context context) {
        return false;
    }
}
