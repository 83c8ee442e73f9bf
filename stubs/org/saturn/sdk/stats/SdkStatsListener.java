// Stand-in for the locker SDK's stats listener type.
package org.saturn.sdk.stats;

public interface SdkStatsListener {
    void onStat(int action);
}
