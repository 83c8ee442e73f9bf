package com.belbenia.cleaner.service;

import android.content.Context;

import com.power.taskmanager.processclear.ProcessClearer;
import com.power.taskmanager.processclear.ProcessRunningInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stops the chosen apps one after the other and reports each step to the callback.
 */
public final class BoostCleanService {

    public interface CleanServiceCallback {
        void onCleanStart(CleanTask.CleanRequest request, List<String> allItems);

        /** itemIndex counts from 1. */
        void onItemStart(String pkg, int itemIndex, int itemCount, List<String> items);

        void onItemDone(String pkg);

        void onCleanComplete();

        /** eventType is the index of the last app handled. */
        void onCleanInterrupted(String processName, int eventType, int itemCount, List<String> items, boolean fullCleanRequested);

        void onCleanPaused();

        void onCleanCancelled();

        void onCleanError();

        void onCleanIdle();
    }

    private static BoostCleanService instance;
    private final Context context;

    private BoostCleanService(Context context) {
        this.context = context;
    }

    public static synchronized BoostCleanService getInstance(Context context) {
        if (instance == null) {
            instance = new BoostCleanService(context.getApplicationContext());
        }
        return instance;
    }

    public void startClean(List<ProcessRunningInfo> processes, CleanServiceCallback callback) {
        CleanTask.CleanRequest request = new CleanTask.CleanRequest();
        List<String> items = new ArrayList<>();
        for (ProcessRunningInfo info : processes) {
            request.items.add(new CleanTask.CleanItem(info.packageName));
            items.add(info.packageName);
        }
        callback.onCleanStart(request, items);
        for (int i = 0; i < processes.size(); i++) {
            ProcessRunningInfo info = processes.get(i);
            callback.onItemStart(info.packageName, i + 1, items.size(), items);
            ProcessClearer.kill(context, Collections.singletonList(info));
            callback.onItemDone(info.packageName);
        }
        callback.onCleanComplete();
    }
}
