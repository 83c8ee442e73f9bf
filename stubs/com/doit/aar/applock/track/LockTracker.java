// Stand-in for the app-lock library's lock tracker: keeps its tracker class; tracks nothing.
package com.doit.aar.applock.track;

import android.content.Context;

public final class LockTracker {
    public static LockTracker instance;
    public final Class<?> trackerClass;

    public LockTracker(Context context, Builder builder, byte unused) {
        trackerClass = builder.trackerClass;
    }

    public static final class Builder {
        public Class<?> trackerClass;

        public static Builder create() {
            return new Builder();
        }
    }
}
