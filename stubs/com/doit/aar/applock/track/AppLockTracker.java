// Stand-in for the app-lock library's event tracker: sends nothing.
package com.doit.aar.applock.track;

public class AppLockTracker {

    public static void track(int event) {
    }
}
