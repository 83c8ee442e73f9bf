// Stand-in for the splash SDK: holds the listener that opens the app's home screen.
package org.enceladus.splash.sdk;

public final class SplashManager {
    public interface Listener {
        void launchHome();
    }

    public static Listener listener;
}
