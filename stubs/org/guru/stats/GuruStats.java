// Stand-in for the guru update engine's stats: logs nothing.
package org.guru.stats;

import android.content.Context;

public final class GuruStats {
    public static void log(String event, Context context) {
    }
}
