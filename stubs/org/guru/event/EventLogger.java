// Stand-in for the update engine's event logger: logs nothing.
package org.guru.event;

import android.content.Context;

public class EventLogger {

    public static void log(String event, Context context) {
    }
}
