/*
 * Starts the app-lock password screen from the header tile and reports stat 10306; without an
 * application context the tap is ignored.
 */
package com.belbenia.cleaner.ui;

import android.view.View;

import com.doit.aar.applock.activity.AppLockPasswordActivity;
import com.belbenia.launcher.stat.StatReporter;

final class AppLockClickListener implements View.OnClickListener {
    final HomeCardController controller;

    AppLockClickListener(HomeCardController homeCardController) {
        this.controller = homeCardController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.controller.appContext != null) {
            AppLockPasswordActivity.start(this.controller.appContext);
            StatReporter.report(10306);
        }
    }
}
