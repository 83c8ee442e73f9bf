/*
 * One instance holds the application context, the callback and a main-looper handler. start checks
 * the cool-down, gathers the running processes from ProcessClearer and reports them, then calls
 * clearProcesses, which kills them and reports the result. Every callback goes through report,
 * which posts to the main thread in call order, so a caller sees found, then killed, then
 * finished, or onFinished(0) alone within the cool-down. With a null callback the clean still runs
 * but nothing is reported.
 */
package com.belbenia.cleaner.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belbenia.global.utils.BoostUtils;
import com.power.taskmanager.processclear.ProcessClearer;
import com.power.taskmanager.processclear.ProcessRunningInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick clean without the accessibility service: kills the running apps in the background and
 * reports the memory freed, in KB, to the callback on the main thread.
 */
public final class ProcessCleaner {

    public interface ClearCallback {
        /** The apps found and the memory they hold. */
        void onProcessesFound(long size, List<ProcessRunningInfo> processes);

        /** The apps that were killed. */
        void onProcessesKilled(List<ProcessRunningInfo> killed);

        /** The memory freed; 0 when nothing was cleaned. */
        void onFinished(long cleared);
    }

    public final Context context;
    private final ClearCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProcessCleaner(Context context, ClearCallback callback) {
        // Only the application context is kept, so the worker thread never holds an activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /** A clean frees memory only once the boost cool-down has passed. */
    public static boolean canClear(Context context) {
        return BoostUtils.isCoolDownPassed(context);
    }

    /** Used share of the RAM, from 0 to 1. */
    public float getMemoryUsage() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // The totalMem guard avoids a division by zero. For example, 4 GB total with 1 GB
        // available gives 1 - 0.25 = 0.75.
        return info.totalMem > 0 ? 1f - (float) info.availMem / info.totalMem : 0f;
    }

    /**
     * Cleans the running apps, on a worker thread when async. Without includeSystem only the apps
     * that the user installed are cleaned. Within the cool-down nothing is killed.
     */
    public void start(boolean async, final boolean includeSystem) {
        Runnable clean = () -> {
            // Within the cool-down no process list is read and only onFinished(0) is reported.
            if (!canClear(context)) {
                report(() -> callback.onFinished(0));
                return;
            }
            final List<ProcessRunningInfo> processes = new ArrayList<ProcessRunningInfo>();
            long total = 0;
            for (ProcessRunningInfo info : ProcessClearer.getRunningProcesses(context)) {
                // Without includeSystem, only entries whose category is 104 are kept and summed.
                if (includeSystem || info.category == 104) {
                    processes.add(info);
                    total += info.memorySize;
                }
            }
            // The lambda below needs an effectively final copy of total.
            final long found = total;
            report(() -> callback.onProcessesFound(found, processes));
            // Starting from 0 makes the final figure only what this kill frees.
            clearProcesses(processes, 0L);
        };
        if (async) {
            new Thread(clean, "ProcessCleaner").start();
        } else {
            clean.run();
        }
    }

    /** Kills the apps and returns cleared plus the memory they held; an empty list frees nothing. */
    public long clearProcesses(final List<ProcessRunningInfo> processes, long cleared) {
        // cleared lets a caller add to a figure from an earlier pass, and the sum is what
        // onFinished receives.
        final long freed = cleared + ProcessClearer.kill(context, processes);
        if (!processes.isEmpty()) {
            // The boost is recorded only when there was something to kill.
            BoostUtils.onBoostSuccess(context, 0f);
        }
        // Both calls share one posted runnable, so onFinished always follows onProcessesKilled
        // directly. The list handed over is the same object the caller passed in.
        report(() -> {
            callback.onProcessesKilled(processes);
            callback.onFinished(freed);
        });
        return freed;
    }

    private void report(Runnable call) {
        if (callback != null) {
            handler.post(call);
        }
    }
}
