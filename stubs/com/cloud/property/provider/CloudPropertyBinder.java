// Stand-in for the cloud property SDK's binder: one binder per process, serving no remote properties.
package com.cloud.property.provider;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;

public final class CloudPropertyBinder extends Binder {
    private static CloudPropertyBinder instance;

    public static synchronized IBinder getBinder(Context context) {
        if (instance == null) {
            instance = new CloudPropertyBinder();
        }
        return instance;
    }
}
