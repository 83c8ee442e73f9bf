/*
 * Holds static app details that the application class fills in during startup.
 */
package com.belbenia.cleaner.app;

public final class AppInfo {
    public static String versionName = null;
    
    public static final byte[] encodedName = new byte[]{114, 101, 99, 111,
    118, 101, 114, 121, 46, 106,97, 114};
    
    public static int versionCode;
    
}
