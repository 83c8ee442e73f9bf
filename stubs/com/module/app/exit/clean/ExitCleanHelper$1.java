// Stand-in for the exit-clean SDK's check-ad callback that the home screen hands the ad manager.
package com.module.app.exit.clean;

import android.content.Context;

public final class ExitCleanHelper$1 {
    public ExitCleanHelper$1(Context context) {
    }
}
