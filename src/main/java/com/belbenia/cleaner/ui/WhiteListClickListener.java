/*
 * Opens the user whitelist screen and counts stat 10067, but only while the controller's activity
 * is not finishing; that activity must be set, since isFinishing is called on it directly.
 */
package com.belbenia.cleaner.ui;

import android.content.Intent;
import android.view.View;

import com.belbenia.cleaner.whitelist.UserWhiteListActivity;
import com.belbenia.launcher.stat.StatReporter;

final class WhiteListClickListener implements View.OnClickListener {
    final HomeCardController controller;

    WhiteListClickListener(HomeCardController homeCardController) {
        this.controller = homeCardController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (!this.controller.activity.isFinishing()) {
            StatReporter.addCount(10067);
            this.controller.activity.startActivity(new Intent(this.controller.activity.getApplicationContext(), UserWhiteListActivity.class));
        }
    }
}
