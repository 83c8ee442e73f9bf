// Stand-in for the splash SDK's screen: shows no splash or ad and hands on to the launchHome listener.
package org.enceladus.splash.sdk;

import android.app.Activity;
import android.os.Bundle;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SplashManager.listener != null) {
            SplashManager.listener.launchHome();
        }
        finish();
    }
}
