/*
 * Starts the rubbish scan from a header tile, tells the ad manager whether to prepare the
 * result-page banner, and records a stat keyed by the tapped view.
 */
package com.belbenia.cleaner.ui;

import android.view.View;

import com.selritec.cache.scanner.base.RubbishScanningActivity;
import com.selritec.cache.scanner.base.ScanProtection;
import com.belbenia.cleaner.R;
import com.belbenia.launcher.stat.StatReporter;
import com.valtaza.ads.manager.AdManager2;
import com.valtaza.ads.prefs.AdConfig;

final class CleanClickListener implements View.OnClickListener {
    final HomeCardController controller;

    CleanClickListener(HomeCardController homeCardController) {
        this.controller = homeCardController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Stays true only when the setting read below equals 1; any other value turns banner
        // preparation off.
        boolean ready = true;
        if (this.controller.activity != null && !this.controller.activity.isFinishing()) {
            RubbishScanningActivity.start(this.controller.activity);
        }
        // the config value decides whether the result page banner is prepared in advance
        if (ScanProtection.isDisabled(this.controller.appContext)) {
            // With protection disabled the local default is 1, so the banner is prepared unless
            // the remote config returns something else; the protected branch defaults to 0 and
            // prepares it only on an explicit 1.
            AdConfig config = AdConfig.getInstance(this.controller.appContext);
            int defaultValue = config.getInt("clean.result.feeds.top.ad.no.protected.prepare.banner", 1);
            if (config.remoteConfig.getInt(config.context, "", defaultValue) != 1) {
                ready = false;
            }
        } else {
            AdConfig config = AdConfig.getInstance(this.controller.appContext);
            int defaultValue = config.getInt("clean.result.feeds.top.ad.protected.prepare.banner", 0);
            if (config.remoteConfig.getInt(config.context, "", defaultValue) != 1) {
                ready = false;
            }
        }
        // Written on every tap, even when the activity was finishing and no scan was started.
        AdManager2.getInstance(this.controller.appContext).setPrepareBanner(ready);
        switch (v.getId()) {
            case R.id.disk_layout:
                StatReporter.setCount(10133);
                return;
            // There is no return after 10305, so a header tap continues into the next case and
            // also sets 10135.
            case R.id.home_header_ufo_layout:
                StatReporter.report(10305);
            case R.id.junk_files:
                StatReporter.setCount(10135);
                return;
            default:
                return;
        }
    }
}
