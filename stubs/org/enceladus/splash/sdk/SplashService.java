// Stand-in for the splash SDK's service that would prefetch splash ads: stops at once.
package org.enceladus.splash.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SplashService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
