// Stand-in for the install-referrer notifier SDK: notifies nobody.
package com.sdk;

import android.content.Context;

public final class PlayNotifier {
    public static void onPlayIntent(Context context) {
    }
}
