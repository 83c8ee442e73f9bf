// Small replacement for the app-lock library (com.doit.aar.applock): the packages that app lock
// guards, kept in memory.
package com.doit.aar.applock.share;

import java.util.ArrayList;
import java.util.List;

public class LockedAppsProvider {
    public static final List<String> lockedApps = new ArrayList<>();

    public static List<String> getLockedApps() {
        return lockedApps;
    }
}
