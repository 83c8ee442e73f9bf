// Stand-in for the update engine's screen-event handler: records nothing.
package org.guru.event;

import android.app.Activity;

public class PlayEventHandler {

    public static void register(Activity activity) {
    }

    public static void start(Activity activity) {
    }
}
