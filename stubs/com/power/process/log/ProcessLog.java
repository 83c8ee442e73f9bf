// Stand-in for the process log SDK: keeps the names that were logged, with their count, in
// SharedPreferences "process_log".
package com.power.process.log;

import android.content.Context;
import android.content.SharedPreferences;

public class ProcessLog {

    private final SharedPreferences prefs;

    public ProcessLog(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("process_log", Context.MODE_PRIVATE);
    }

    public void log(String name) {
        prefs.edit().putInt(name, prefs.getInt(name, 0) + 1).apply();
    }
}
