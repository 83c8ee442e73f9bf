// Stand-in for the stark ad SDK's event logger: keeps the listener; logs no ad events.
package org.saturn.stark.core;

import android.os.Bundle;

public final class StarkEventLogger {
    public interface Listener {
        void logEvent(int reason, Bundle extras);

        void logBundle(Bundle extras);
    }

    public static Listener listener;

    public static void setListener(Listener l) {
        listener = l;
    }
}
