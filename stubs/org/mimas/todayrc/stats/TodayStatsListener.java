// Stand-in for the today-recommend SDK's stats listener type.
package org.mimas.todayrc.stats;

public interface TodayStatsListener {
    void onStat(int action);
}
