/*
 * Handles the smart-lock tile: when the feature is enabled it opens DismissActivity and reports
 * 51231, otherwise it reports 51230 and opens the setup guide.
 */
package com.belbenia.cleaner.ui;

import android.content.Intent;
import android.view.View;

import com.belbenia.cleaner.smartlock.SmartLockGuideActivity;
import com.belbenia.cleaner.util.OverlaySettings;
import com.belbenia.launcher.stat.StatReporter;

import org.saturn.sdk.activity.DismissActivity;

final class SmartLockClickListener implements View.OnClickListener {
    final HomeCardController controller;

    SmartLockClickListener(HomeCardController homeCardController) {
        this.controller = homeCardController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.controller.appContext != null) {
            if (OverlaySettings.isSmartLockEnabled(this.controller.appContext)) {
                DismissActivity.start(this.controller.appContext);
                StatReporter.report(51231);
            } else {
                StatReporter.report(51230);
                // Started from the activity rather than the application context, so no new-task
                // flag is needed; the controller's activity must be set on this path.
                this.controller.activity.startActivity(new Intent(this.controller.appContext, SmartLockGuideActivity.class));
            }
        }
    }
}
