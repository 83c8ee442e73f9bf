package com.belbenia.cleaner.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belbenia.cleaner.guru.GuruDialogHelper;
import com.belbenia.cleaner.guru.UpdateDialogConfig;

import org.guru.Guru;
import org.guru.GuruManager;

/**
 * Background service started in every process; it runs the work that the app hands it by action:
 * the manual update check, the update engine's scheduled operation, file indexing and the floating
 * window's memory updates.
 */
public class CoreService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if ("com.belbenia.cleaner.CUGD".equals(action)) {
            // Manual update check from the home drawer: the result is shown as a dialog or a hint.
            Guru.getInstance().engine.upgradeManager.check(this, new UpdateDialogConfig(this).buildConfig());
            GuruDialogHelper.showPendingDialog();
        } else if ("ACTION_SERVICE_OPERATION".equals(action)) {
            if (GuruManager.getInstance().operator != null) {
                GuruManager.getInstance().operator.refresh();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
