// Stand-in for the athene stats SDK: keeps the listener; produces no stats of its own.
package com.tools.athene;

import com.tools.athene.stats.AtheneStatsListener;

public final class Athene {
    public static AtheneStatsListener statsListener;

    public static void setStatsListener(AtheneStatsListener listener) {
        statsListener = listener;
    }
}
