// Stand-in for the SDK's install-source reporter (analytics): reports nothing.
package org.saturn.sdk.report;

import android.content.Context;

public final class SourceReporter {
    private static final SourceReporter INSTANCE = new SourceReporter();

    public static SourceReporter getInstance(Context context) {
        return INSTANCE;
    }

    public void report(String sourceTag) {
    }
}
