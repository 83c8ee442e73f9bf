/*
 * Turns a list of running processes into a CleanRequest and runs it as one message on the main
 * looper, so the whole loop and every callback happen on the main thread in one go. Whether an app
 * is force-stopped or killed in the background is decided once per run, from the monitor state at
 * that moment.
 */
package com.belbenia.cleaner.service;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.power.accessibility.monitor.AccessibilityUtils;
import com.power.accessibility.monitor.MonitorAccessibilityService;
import com.power.taskmanager.processclear.ProcessRunningInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A clean run: the apps to stop, in order. execute() stops them on the main thread, after the
 * caller's current step: it force-stops them through the accessibility service when the monitor
 * service is enabled, and otherwise kills them in the background. Each one is reported to the
 * request's callback.
 */
public final class CleanTask {

    public static final class CleanItem {
        public String packageName;
        /** 102: a force stop asked for by name (open API). */
        public int type;

        public CleanItem() {
        }

        public CleanItem(String packageName) {
            this.packageName = packageName;
        }
    }

    public static final class CleanRequest {
        /**
         * The order of this list is the order in which apps are stopped and reported.
         */
        public List<CleanItem> items = new ArrayList<>();
        public BoostCleanService.CleanServiceCallback callback;
    }

    /**
     * Bound to the main looper, so execute may be called from any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;

    public CleanTask(Context context) {
        this.context = context;
    }

    /** Stops the running apps; the callback's cover dims the screen when dimScreen. */
    public void clean(List<ProcessRunningInfo> processes, BoostCleanService.CleanServiceCallback callback,
            boolean dimScreen) {
        CleanRequest request = new CleanRequest();
        request.callback = callback;
        // A null list still runs: the callback gets a start with no names and then completion.
        if (processes != null) {
            for (ProcessRunningInfo info : processes) {
                request.items.add(new CleanItem(info.packageName));
            }
        }
        execute(request);
    }

    public void execute(final CleanRequest request) {
        // Returns at once; the queued lambda holds the request until the main thread reaches it.
        handler.post(() -> run(request));
    }

    private void run(CleanRequest request) {
        List<String> names = new ArrayList<>();
        if (request.items != null) {
            for (CleanItem item : request.items) {
                names.add(item.packageName);
            }
        }
        // The request must carry a callback, because it is used here without a null check.
        BoostCleanService.CleanServiceCallback callback = request.callback;
        callback.onCleanStart(request, names);
        // Read once, so turning the monitor on or off during a run does not change the method for
        // the remaining apps.
        boolean turbo = AccessibilityUtils.isMonitorEnabled();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (int i = 0; i < names.size(); i++) {
            callback.onItemStart(names.get(i), i + 1, names.size(), names);
            if (turbo) {
                MonitorAccessibilityService.forceStop(names.get(i));
            } else {
                // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and only
                // affects processes the system treats as background.
                am.killBackgroundProcesses(names.get(i));
            }
            callback.onItemDone(names.get(i));
        }
        callback.onCleanComplete();
    }
}
