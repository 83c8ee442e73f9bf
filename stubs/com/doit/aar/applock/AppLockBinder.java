// Stand-in for the app-lock library's binder: one binder per process, serving no remote calls.
package com.doit.aar.applock;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;

public final class AppLockBinder extends Binder {
    private static AppLockBinder instance;

    public static synchronized IBinder getBinder(Context context) {
        if (instance == null) {
            instance = new AppLockBinder();
        }
        return instance;
    }
}
