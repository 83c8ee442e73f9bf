package com.belbenia.launcher.context;

import android.content.Context;

/**
 * The application context, set by BoosterApplication.onCreate.
 */
public final class LauncherContext {
    public static Context context;
}
