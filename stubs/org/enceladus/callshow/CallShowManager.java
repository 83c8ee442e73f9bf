// Stand-in for the call-screen SDK: start and stop do nothing here; its switch is kept by
// CallShowPrefs.
package org.enceladus.callshow;

import android.content.Context;

public final class CallShowManager {
    public static void start(Context context) {
    }

    public static void stop(Context context) {
    }
}
