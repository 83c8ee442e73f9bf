/*
 * Static helpers for common UI chores: showing and dismissing dialogs while dropping any
 * exception, short toasts, byte sizes through FileSizeFormatter, memory figures read from
 * /proc/meminfo, and starting the launch, rating and referral intents. The paired names
 * showDialog, dismissDialog and formatFileSize only forward to show, dismiss and formatSize. Every
 * intent goes through start, which adds FLAG_ACTIVITY_NEW_TASK and ignores a failure to start.
 */
package com.belbenia.cleaner.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.selritec.util.format.FileSizeFormatter;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Safe dialog show and dismiss, toasts, sizes, memory figures and the market and app links.
 */
public class DialogUtils {

    public static void show(Dialog dialog) {
        try {
            // Skipping a dialog that is already showing keeps repeated calls harmless. An
            // exception from show, such as one for a window whose activity has ended, is dropped.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    public static void showDialog(Dialog dialog) {
        show(dialog);
    }

    public static void dismiss(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public static void dismissDialog(Dialog dialog) {
        dismiss(dialog);
    }

    public static void showToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Size in bytes, as the app's one size formatter gives it. */
    public static String formatSize(long bytes) {
        return FileSizeFormatter.format(bytes);
    }

    public static String formatFileSize(long bytes) {
        return formatSize(bytes);
    }

    /** Total memory in bytes, from /proc/meminfo. */
    public static long getTotalMemory() {
        return readMemInfo("MemTotal:");
    }

    /** Available memory in bytes, from /proc/meminfo. */
    public static long getAvailableMemory() {
        return readMemInfo("MemAvailable:");
    }

    /**
     * Returns the first line that begins with field, in bytes. A missing field, an unreadable file
     * or an unparsable number gives 0.
     */
    private static long readMemInfo(String field) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(field)) {
                    // Strips every non-digit, including the label and the kB unit, then scales by
                    // 1024: "MemTotal:  3882500 kB" gives 3882500 * 1024 = 3975680000.
                    return Long.parseLong(line.replaceAll("\\D+", "")) * 1024;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public static void openApp(Context context, String packageName) {
        // Null when the package has no launcher activity or isn't installed, and then nothing is
        // started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            start(context, intent);
        }
    }

    public static void openRatePage(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public static void openAdPage(Context context, String packageName, String channel) {
        start(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName + "&referrer=" + channel)));
    }

    private static void start(Context context, Intent intent) {
        // The new-task flag lets a non-activity context, such as the application context, start
        // the activity. A missing handler app is ignored by the catch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
