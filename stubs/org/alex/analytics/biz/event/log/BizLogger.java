// Stand-in for the alex analytics SDK's event logger: logs to the Android log only.
package org.alex.analytics.biz.event.log;

import android.os.Bundle;
import android.util.Log;

public final class BizLogger {
    private final String key;

    private BizLogger(String key) {
        this.key = key;
    }

    public static BizLogger get(String key) {
        return new BizLogger(key);
    }

    public void log(int category, Bundle params) {
        Log.d("BizLogger", key + " " + category + " " + params);
    }
}
