// Stand-in for the Rx helper library (com.rommel.rx): init only keeps the application context.
package com.rommel.rx;

import android.content.Context;

public class Rx {

    public static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}
