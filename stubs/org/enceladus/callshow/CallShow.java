// Stand-in for the call-show ad SDK: keeps its settings; shows nothing.
package org.enceladus.callshow;

import android.content.Context;

import com.valtaza.ads.config.CallShowAdConfig;

public final class CallShow {
    public static CallShowAdConfig adConfig;
    static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }
}
