// Stand-in for the app-lock library's shared-preferences name setting.
package com.doit.aar.applock.share;

public final class SharePrefConfig {
    public static String name;

    public static void setName(String prefsName) {
        name = prefsName;
    }
}
