// Stand-in for the app-exit ad SDK: keeps its settings; shows no ad.
package org.enceladus.appexit.core;

import android.content.Context;

import com.valtaza.ads.config.AppExitAdConfig;

public final class AppExit {
    static String notificationTitle;
    static String notificationSummary;
    static Context context;
    static AppExitAdConfig adConfig;

    public static void setUsageAccessNotification(String title, String summary) {
        notificationTitle = title;
        notificationSummary = summary;
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    public static void setAdConfig(AppExitAdConfig config) {
        adConfig = config;
    }
}
