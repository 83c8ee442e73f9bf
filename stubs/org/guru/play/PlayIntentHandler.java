// Stand-in for the guru update engine's referrer handler: nothing to report here.
package org.guru.play;

import android.content.Context;
import android.content.Intent;

public final class PlayIntentHandler {
    public static void handle(Context context, Intent intent) {
    }
}
