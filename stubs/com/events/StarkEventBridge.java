// Stand-in for the analytics SDK's ad event sink: sends nothing.
package com.events;

import android.os.Bundle;

public final class StarkEventBridge {
    public static void logEvent(int reason, Bundle extras) {}

    public static void logBundle(Bundle extras) {}
}
