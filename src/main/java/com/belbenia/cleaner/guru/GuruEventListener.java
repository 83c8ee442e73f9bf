/*
 * Receives the upgrade library's callbacks. A found update shows the dialog in the app's main
 * process, and in other processes only dialog-type updates raise a silent-download notification. A
 * close dismisses the dialog that UpdateDialogHelper tracks.
 */
package com.belbenia.cleaner.guru;

import android.content.Context;

import com.belbenia.cleaner.util.DialogUtils;

import org.guru.core.UpgradeCallback;
import org.guru.upgrade.core.model.UpgradeInfo;
import org.interlaken.common.utils.ProcessNameUtils;

public final class GuruEventListener implements UpgradeCallback {

	private Context context;

	public GuruEventListener(Context context) {
		// Keeps the application context, so a passed Activity is not retained.
		this.context = context.getApplicationContext();
	}

	@Override
	public final void onUpdateClosed(UpgradeInfo info) {
		// When a dialog-type update is still available, the current dialog is left showing.
		if (info.hasUpdate() && info.showType == UpgradeInfo.ShowType.DIALOG) {
			return;
		}

		// Clearing the shared reference stops showUpdateDialog from dismissing this dialog a
		// second time later.
		if (UpdateDialogHelper.currentDialog != null) {
			DialogUtils.dismiss(UpdateDialogHelper.currentDialog);
			UpdateDialogHelper.currentDialog = null;
		}
	}

	@Override
	public final void onUpdateFound(UpgradeInfo info) {
		boolean isMainProcess = false;
		String curProcessName = ProcessNameUtils.getProcessName();
		// The main process is recognised by a process name equal to the package name. Secondary
		// processes named "package:suffix" do not match.
		if (curProcessName != null && curProcessName.equals(context.getPackageName())) {
			isMainProcess = true;
		}

		if (isMainProcess) {
			UpdateDialogHelper.showUpdateDialog(context, info);
		} else if (info.showType == UpgradeInfo.ShowType.DIALOG) {
			UpdateDialogHelper.showUpdateNotification(context, true);
		}
	}
}
