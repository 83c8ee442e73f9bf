// Small replacement for the app-lock library's recent-apps cache (com.doit.aar.applock): the
// launchable apps (apps), and the packages used in the last day, latest first (recentPackages).
package com.doit.aar.applock.utils;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.android.commonlib.widget.expandable.model.ExpandableItem;
import com.doit.aar.applock.data.model.AppLockEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class RecentAppsCache {
    public static ArrayList<ExpandableItem> apps;
    public static LinkedList<String> recentPackages = new LinkedList<>();

    public static synchronized void load(Context context) {
        ArrayList<ExpandableItem> list = new ArrayList<>();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (!context.getPackageName().equals(info.activityInfo.packageName)) {
                list.add(new AppLockEntry(info.activityInfo.packageName));
            }
        }
        LinkedList<String> recent = new LinkedList<>();
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        List<UsageStats> stats = usm == null ? null : usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 24 * 3600 * 1000L, now);
        if (stats != null) {
            Collections.sort(stats, new Comparator<UsageStats>() {
                @Override
                public int compare(UsageStats a, UsageStats b) {
                    return Long.compare(b.getLastTimeUsed(), a.getLastTimeUsed());
                }
            });
            for (UsageStats s : stats) {
                if (!recent.contains(s.getPackageName())) {
                    recent.add(s.getPackageName());
                }
            }
        }
        apps = list;
        recentPackages = recent;
    }
}
