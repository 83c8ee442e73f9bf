// Stand-in for the task manager library's cloud list config: there is no downloaded list here to reload.
package com.power.taskmanager;

import android.content.Context;

public final class TaskManagerConfig {
    public static void reload(Context context) {
    }
}
