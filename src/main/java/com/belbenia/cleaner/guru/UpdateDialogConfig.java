/*
 * Supplies app resources to the upgrade library's dialog and notification. The constructor passes
 * the application context, the CoreService class and the cache path. buildConfig sets string and
 * drawable ids on the builder and then builds.
 */
package com.belbenia.cleaner.guru;

import android.content.Context;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.service.CoreService;

import org.guru.upgrade.core.model.UpgradeConfig;

public final class UpdateDialogConfig extends UpgradeConfig.Builder {

    public UpdateDialogConfig(Context context) {
        // The application context avoids holding a passed Activity. The cache path matches the one
        // in GuruLibConfig.
        super(context.getApplicationContext(), CoreService.class, "/movup/booster/cache");
    }

    @Override
    public final UpgradeConfig buildConfig() {
        // These assignments must come before super.buildConfig so the built UpgradeConfig carries
        // these resources.
        dialogTitleRes = R.string.update_dialog_title;
        notificationTickerRes = R.string.update_notification_ticker;
        downloadButtonRes = R.string.update_dialog_download;
        startDownloadRes = R.string.update_start_download_apk;
        notifyTitleRes = R.string.regular_show_upgrade_notify_title;
        notifyMessageRes = R.string.regular_show_upgrade_notify_msg;
        noUpdateRes = R.string.update_check_no_update;
        updateStartRes = R.string.update_start;
        networkErrorRes = R.string.update_network_err;
        // The notification uses its own icon, separate from appIconRes.
        notificationIconRes = R.drawable.ic_launcher_notify;
        appIconRes = R.drawable.ic_launcher;
        return super.buildConfig();
    }

}
