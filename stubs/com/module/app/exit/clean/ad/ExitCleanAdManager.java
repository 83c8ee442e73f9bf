// Stand-in for the exit-clean SDK's ad manager: loads no ad.
package com.module.app.exit.clean.ad;

import android.content.Context;

import com.module.app.exit.clean.ExitCleanHelper$1;
import com.module.app.exit.clean.ExitCleanHelper$2;

public final class ExitCleanAdManager {
    private static final ExitCleanAdManager instance = new ExitCleanAdManager();

    public static ExitCleanAdManager getInstance(Context context) {
        return instance;
    }

    public void loadAd(ExitCleanHelper$2 callback) {
    }

    public void checkLoadAd(ExitCleanHelper$1 callback) {
    }
}
