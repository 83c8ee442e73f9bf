// Stand-in for the zurich analytics SDK: start does nothing.
package org.dions.zurich;

import android.content.Context;

public final class ZurichManager {
    private static ZurichManager instance;

    public static synchronized ZurichManager getInstance(Context context) {
        if (instance == null) {
            instance = new ZurichManager();
        }
        return instance;
    }

    public void start() {
    }
}
