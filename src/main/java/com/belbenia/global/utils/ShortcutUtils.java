/*
 * Both paths share one launch intent for the target component, built first.
 */
package com.belbenia.global.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

/**
 * Puts a launcher shortcut that starts an activity of this app: a pinned shortcut through
 * ShortcutManager on API 26 and above, the launcher's INSTALL_SHORTCUT broadcast below.
 * With force false the request is skipped when the shortcut is already pinned.
 */
public final class ShortcutUtils {

    public static void createShortcut(Context context, String label, int iconRes, ComponentName target,
                                      String id, boolean force) {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setComponent(target);
        // NEW_TASK is needed because the launcher starts the intent from outside the app's tasks.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            // When pinning is unavailable the method returns without asking.
            if (manager == null || !manager.isRequestPinShortcutSupported()) {
                return;
            }
            if (!force) {
                // The id is the key: a pinned shortcut with the same id stops a non-forced
                // request.
                for (ShortcutInfo pinned : manager.getPinnedShortcuts()) {
                    if (id.equals(pinned.getId())) {
                        return;
                    }
                }
            }
            ShortcutInfo info = new ShortcutInfo.Builder(context, id)
                    .setShortLabel(label)
                    .setIcon(Icon.createWithResource(context, iconRes))
                    .setIntent(launch)
                    .build();
            // A null callback means the caller is not told whether the user accepted.
            manager.requestPinShortcut(info, null);
        } else {
            // The force flag plays no part on this path; the request is always sent.
            Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            install.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
            install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
            // duplicate false is passed to the launcher with the request.
            install.putExtra("duplicate", false);
            context.sendBroadcast(install);
        }
    }
}
