// Small replacement for the app-lock library's foreground-app helper: the top activity comes from
// the usage-stats events of the last minute (needs usage access; null when unknown).
package com.doit.aar.applock.utils;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;

public class ForegroundAppHelper {
    private static ForegroundAppHelper instance;

    public final Detector detector;

    private ForegroundAppHelper(Context context) {
        detector = new Detector(context);
    }

    public static synchronized ForegroundAppHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ForegroundAppHelper(context.getApplicationContext());
        }
        return instance;
    }

    public static class Detector {
        private final Context context;

        Detector(Context context) {
            this.context = context;
        }

        public ComponentName getTopActivity() {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usm == null) {
                return null;
            }
            long now = System.currentTimeMillis();
            UsageEvents events = usm.queryEvents(now - 60000, now);
            UsageEvents.Event event = new UsageEvents.Event();
            ComponentName top = null;
            while (events != null && events.hasNextEvent()) {
                events.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                    top = new ComponentName(event.getPackageName(), String.valueOf(event.getClassName()));
                }
            }
            return top;
        }
    }
}
