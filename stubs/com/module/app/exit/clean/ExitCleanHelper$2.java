// Stand-in for the exit-clean SDK's load-ad callback that the home screen hands the ad manager.
package com.module.app.exit.clean;

import android.content.Context;

public final class ExitCleanHelper$2 {
    public ExitCleanHelper$2(Context context) {
    }
}
