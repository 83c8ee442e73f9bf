/*
 * Opens the app-clean screen from the header tile and reports stat 10304, ignoring the tap while
 * the controller has no application context.
 */
package com.belbenia.cleaner.ui;

import android.view.View;

import com.selritec.cache.AppCleanActivity;
import com.belbenia.launcher.stat.StatReporter;

final class AppCleanClickListener implements View.OnClickListener {
    final HomeCardController controller;

    AppCleanClickListener(HomeCardController homeCardController) {
        this.controller = homeCardController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.controller.appContext != null) {
            AppCleanActivity.start(this.controller.appContext);
            StatReporter.report(10304);
        }
    }
}
