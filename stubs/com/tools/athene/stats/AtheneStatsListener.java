// Stand-in for the athene stats SDK's listener type.
package com.tools.athene.stats;

public interface AtheneStatsListener {
    void onStat(int action);
}
