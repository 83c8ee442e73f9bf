// Stand-in for the today-recommend SDK: holds the home launcher and stats listener; recommends nothing.
package org.mimas.todayrc;

import org.mimas.todayrc.stats.TodayStatsListener;

public final class TodayRc {
    public interface HomeLauncher {
        void launchHome();
    }

    public static HomeLauncher homeLauncher;
    public static TodayStatsListener statsListener;
}
