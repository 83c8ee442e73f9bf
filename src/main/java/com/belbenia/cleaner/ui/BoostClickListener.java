/*
 * Starts the boost screen from a header tile and counts which view was tapped: 10132 for the RAM
 * block, 10134 for the memory-boost tile.
 */
package com.belbenia.cleaner.ui;

import android.content.Intent;
import android.view.View;

import com.belbenia.cleaner.R;
import com.belbenia.launcher.stat.StatReporter;

final class BoostClickListener implements View.OnClickListener {
    final HomeCardController controller;

    BoostClickListener(HomeCardController homeCardController) {
        this.controller = homeCardController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Intent intent = new Intent(this.controller.appContext, BoostMainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, so the
        // boost screen starts as the root of a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (this.controller.activity != null && !this.controller.activity.isFinishing()) {
            this.controller.activity.startActivity(intent);
        }
        // The count is recorded even when the activity is finishing and nothing was started.
        switch (v.getId()) {
            case R.id.ram_layout:
                StatReporter.addCount(10132);
                return;
            case R.id.memory_boost:
                StatReporter.addCount(10134);
                return;
            default:
                return;
        }
    }
}
