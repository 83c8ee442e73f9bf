// Stand-in for the venus activation SDK: keeps the scheduled operation; wakes nothing.
package org.venus;

import android.app.PendingIntent;
import android.content.Context;

public final class Activator {
    public static PendingIntent scheduled;

    public Activator(Context context) {
    }

    public static void init(Context context) {
    }

    public void scheduleActivation(PendingIntent operation) {
        scheduled = operation;
    }
}
