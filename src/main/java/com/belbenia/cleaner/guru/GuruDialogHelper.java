/*
 * Acts on the upgrade result the library already holds: an available update starts the upgrade,
 * and otherwise a hint toast is shown and a single background pending check is queued. It does
 * nothing while no upgrade info exists.
 */
package com.belbenia.cleaner.guru;

import org.guru.Guru;
import org.guru.core.UpgradeManager;
import org.guru.util.ToastUtils;
import org.guru.util.UpgradeUtils;
import org.interlaken.common.task.TaskExecutor;

public final class GuruDialogHelper {

	public static void showPendingDialog() {
		UpgradeManager guru = Guru.getInstance().engine.upgradeManager;
		if (guru.upgradeInfo != null) {
			if (guru.upgradeInfo.hasUpdate()) {
				UpgradeUtils.startUpgrade(guru.context, guru.upgradeInfo);
			} else {
				ToastUtils.show(guru.context, guru.context.getString(guru.upgradeInfo.hintResId));
				// The flag is set before the task is submitted, so repeated calls do not queue a
				// second check.
				if (!guru.checkScheduled) {
					guru.checkScheduled = true;
					TaskExecutor.getInstance().execute(new UpgradeManager.PendingCheckTask(guru));
				}
			}
		}
	}
}
