/*
 * Sets an ImageView to the icon of the app named by a running process's package name.
 */
package com.selritec.cache.icon;

import android.content.Context;
import android.widget.ImageView;

import com.power.taskmanager.processclear.ProcessRunningInfo;

/**
 * Puts a process's app icon from the package manager into the view.
 */
public class AppIconLoader {
    private final Context context;

    public AppIconLoader(Context context) {
        this.context = context;
    }

    public void loadIcon(ProcessRunningInfo info, ImageView view) {
        // On any failure, such as a package that is no longer installed, the package manager's
        // default activity icon is shown instead.
        try {
            view.setImageDrawable(context.getPackageManager().getApplicationIcon(info.packageName));
        } catch (Exception e) {
            view.setImageDrawable(context.getPackageManager().getDefaultActivityIcon());
        }
    }
}
