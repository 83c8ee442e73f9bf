// Stand-in for the guru update engine's download and notification helper: there is never an
// update to download or announce here.
package org.guru.util;

import android.content.Context;

import org.guru.upgrade.core.model.UpgradeInfo;

public final class UpgradeUtils {
    public static void startUpgrade(Context context, UpgradeInfo info) {
    }

    public static void showUpgradeNotification(Context context, UpgradeInfo info, long delay, boolean silent) {
    }
}
