// Stand-in for the lock-screen SDK's state reporter (analytics): reports nothing.
package org.saturn.sdk.report;

import android.content.Context;

public final class LockerReporter {
    private static final LockerReporter INSTANCE = new LockerReporter();

    public static LockerReporter getInstance(Context context) {
        return INSTANCE;
    }

    public void report(String channel) {
    }
}
