/*
 * Handles a tap on the header's antivirus tile: it records a preference flag, then shows a dialog
 * when the external security package is missing, or launches that package's scan screen and falls
 * back to its launcher entry.
 */
package com.belbenia.cleaner.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.guardian.widget.dialog.AntivirusDialog;
import com.belbenia.global.utils.AppUtils;
import com.belbenia.global.utils.PrefUtils;

final class AntivirusClickListener implements View.OnClickListener {
    final HomeCardController controller;

    AntivirusClickListener(HomeCardController homeCardController) {
        this.controller = homeCardController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Activity activity = this.controller.activity;
        if (activity != null) {
            // Written before the install check, so every tap with a live activity sets the flag to
            // 1, whether the dialog or the external app follows.
            PrefUtils.putInt(activity.getApplicationContext(), "key_show_tip_for_antivirus", 1);
            if (!AppUtils.isAppInstalled(activity, "com.guardian.security.ng")) {
                AntivirusDialog dialog = AntivirusDialog.create(activity);
                GuardianClickListener listener = new GuardianClickListener(activity, dialog);
                // The listener is attached only when the dialog exposes an action button; without
                // one the dialog still shows.
                if (dialog.actionButton != null) {
                    dialog.actionButton.setOnClickListener(listener);
                }
                dialog.show();
                // Returning here keeps the launch attempts below from running when the package is
                // absent.
                return;
            }
            try {
                ComponentName componentName = new ComponentName("com.guardian.security.ng", "com.guardian.av.ui.activity.AvFastScanActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                activity.startActivity(intent);
            } catch (Exception e) {
                // Fallback when the explicit scan component cannot be started; if this also
                // throws, for example because no launch intent exists, the tap ends silently.
                try {
                    activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage("com.guardian.security.ng"));
                } catch (Exception e2) {
                }
            }
        }
    }
}
