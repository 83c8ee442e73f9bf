/*
 * Opens the CPU temperature screen from the boost tile or the header CPU block with fixed extras,
 * reporting 10311 or 10303 for the tapped view.
 */
package com.belbenia.cleaner.ui;

import android.content.Intent;
import android.view.View;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.cpu.ui.CpuTempDetectorActivity;
import com.belbenia.launcher.stat.StatReporter;

final class CpuTempClickListener implements View.OnClickListener {
    final HomeCardController controller;

    CpuTempClickListener(HomeCardController homeCardController) {
        this.controller = homeCardController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.controller.appContext != null) {
            Intent intent = new Intent(this.controller.appContext, CpuTempDetectorActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the start goes through the application
            // context rather than an activity; CLEAR_TOP closes screens above an existing instance
            // of this one in its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("temp", -1.0f);
            intent.putExtra("from", 1);
            this.controller.appContext.startActivity(intent);
            // The stat is reported only after startActivity returns, so a failed start reports
            // nothing.
            switch (v.getId()) {
                case R.id.boost_something:
                    StatReporter.report(10311);
                    return;
                case R.id.home_header_cpu_layout:
                    StatReporter.report(10303);
                    return;
                default:
                    return;
            }
        }
    }
}
