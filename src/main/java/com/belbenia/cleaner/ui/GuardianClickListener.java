/*
 * Click handler that opens the ad page for "com.guardian.security.ng" with "660015" through
 * DialogUtils, using the application context, then dismisses the AntivirusDialog it was built
 * with.
 */
package com.belbenia.cleaner.ui;

import android.app.Activity;
import android.view.View;

import com.belbenia.cleaner.util.DialogUtils;
import com.guardian.widget.dialog.AntivirusDialog;

final class GuardianClickListener implements View.OnClickListener {

    final Activity activity;
    final AntivirusDialog dialog;

    GuardianClickListener(Activity context, AntivirusDialog dialog) {
        this.activity = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.openAdPage(activity.getApplicationContext(), "com.guardian.security.ng", "660015");
        DialogUtils.dismiss(dialog);
    }

}
