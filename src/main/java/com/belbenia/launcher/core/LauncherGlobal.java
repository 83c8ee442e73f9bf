/*
 * Holds a static application context and one lazily started HandlerThread that all callers share.
 */
package com.belbenia.launcher.core;

import android.content.Context;
import android.os.HandlerThread;

/**
 * The application context (set by BoosterApplication) and the shared worker thread.
 */
public class LauncherGlobal {

    public static Context context;

    private static HandlerThread workerThread;

    /**
     * Synchronized so that two first callers can't both create and start a thread; every later
     * call returns the same started thread.
     */
    public static synchronized HandlerThread getWorkerThread() {
        if (workerThread == null) {
            workerThread = new HandlerThread("launcher-worker");
            workerThread.start();
        }
        return workerThread;
    }
}
