/*
 * Offers two ways to stop apps: startClean kills them on the caller's thread through
 * ProcessClearer, and clean passes the list to the shared CleanTask. Both report the same sequence
 * to a CleanServiceCallback: a start with every package name, then a start and a done for each
 * app, then completion. BoostCallbackWithCover wraps a screen's callback, updates a full-screen
 * window cover before forwarding each event, and decides when that cover is removed.
 */
package com.belbenia.cleaner.service;

import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import com.belbenia.cleaner.widget.BoostAnimationLayout;
import com.belbenia.cleaner.widget.BoostViewContract;
import com.belbenia.cleaner.widget.DefaultBoostView;
import com.belbenia.global.utils.WindowTypeUtils;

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

        /** lastIndex is the index of the last app handled. */
        void onCleanInterrupted(String processName, int lastIndex, int itemCount, List<String> items, boolean fullCleanRequested);

        void onCleanPaused();

        void onCleanCancelled();

        void onCleanError();

        void onCleanIdle();
    }

    /**
     * One instance per process; it holds only the application context, so no Activity is kept
     * alive.
     */
    private static BoostCleanService instance;
    private final Context context;
    /** Turbo clean: force stops through the accessibility service. */
    public final CleanTask cleanTask;

    private BoostCleanService(Context context) {
        this.context = context;
        this.cleanTask = new CleanTask(context);
    }

    public static synchronized BoostCleanService getInstance(Context context) {
        if (instance == null) {
            instance = new BoostCleanService(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * processes must not be null. The request's callback field stays unset, because the request
     * only describes the items for onCleanStart. Each app is killed on its own, as a one-element
     * list, so it can be reported before the next one starts.
     */
    public void startClean(List<ProcessRunningInfo> processes, CleanServiceCallback callback) {
        CleanTask.CleanRequest request = new CleanTask.CleanRequest();
        List<String> items = new ArrayList<>();
        for (ProcessRunningInfo info : processes) {
            request.items.add(new CleanTask.CleanItem(info.packageName));
            items.add(info.packageName);
        }
        callback.onCleanStart(request, items);
        // itemIndex is i + 1, so the third app of five is reported as 3 of 5.
        for (int i = 0; i < processes.size(); i++) {
            ProcessRunningInfo info = processes.get(i);
            callback.onItemStart(info.packageName, i + 1, items.size(), items);
            ProcessClearer.kill(context, Collections.singletonList(info));
            callback.onItemDone(info.packageName);
        }
        callback.onCleanComplete();
    }

    /** Turbo clean of the running apps, with no screen dimming. */
    public void clean(List<ProcessRunningInfo> processes, CleanServiceCallback callback) {
        cleanTask.clean(processes, callback, false);
    }

    /** What the cover shows: the dimmed plain cover, or the animated one. */
    public static final class CoverOptions {
        public final boolean dimScreen;

        CoverOptions(boolean dimScreen) {
            this.dimScreen = dimScreen;
        }
    }

    /**
     * Puts a cover over the screen while the apps are stopped and passes each step on to the
     * screen's callback. The plain cover goes at the end of the clean; the animated one when its
     * animation ends.
     */
    public static final class BoostCallbackWithCover implements CleanServiceCallback, BoostViewContract.BoostViewCallback {
        /**
         * Set once at construction; it chooses the cover class in showCover and decides whether
         * onCleanComplete removes the cover.
         */
        public final CoverOptions options;
        private final Application application;
        private final CleanServiceCallback callback;
        /**
         * Non-null once showCover has run, even when adding the cover to the window failed.
         */
        private BoostViewContract cover;
        /**
         * True only while the cover is attached, so hideCover removes it at most once, however
         * many end events arrive.
         */
        private boolean coverShown;

        public BoostCallbackWithCover(Application application, CleanServiceCallback callback, boolean dimScreen) {
            this.application = application;
            this.callback = callback;
            this.options = new CoverOptions(dimScreen);
        }

        public void onServiceStart() {
            showCover();
        }

        /**
         * A second call, or a call after a failed add, keeps the first cover and does not try
         * again.
         */
        public void showCover() {
            if (cover != null) {
                return;
            }
            cover = options.dimScreen ? new DefaultBoostView(application) : new BoostAnimationLayout(application);
            cover.setBoostViewCallback(this);
            // The cover is full-screen and translucent with no flags, so it takes focus and
            // touches while it is shown.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowTypeUtils.getWindowType(false), 0, PixelFormat.TRANSLUCENT);
            // Only a successful add sets coverShown, so after a failure hideCover does nothing.
            try {
                ((WindowManager) application.getSystemService(Context.WINDOW_SERVICE)).addView(cover.getBoostView(), params);
                coverShown = true;
            } catch (RuntimeException e) {
                // No overlay permission: the clean runs without a cover.
            }
        }

        private void hideCover() {
            if (coverShown) {
                coverShown = false;
                View view = cover.getBoostView();
                // The parent check skips removal of a view that is no longer attached to a window.
                if (view.getParent() != null) {
                    ((WindowManager) application.getSystemService(Context.WINDOW_SERVICE)).removeView(view);
                }
            }
        }

        @Override
        public void onCleanStart(CleanTask.CleanRequest request, List<String> allItems) {
            // The cover is filled even if it never reached the window, because only its existence
            // is checked.
            if (cover != null) {
                cover.setKeepScreenOn(true);
                cover.setDatas(allItems);
                cover.show();
            }
            callback.onCleanStart(request, allItems);
        }

        @Override
        public void onItemStart(String pkg, int itemIndex, int itemCount, List<String> items) {
            if (cover != null) {
                cover.setStatusText(pkg);
                cover.onProgress(itemIndex, itemCount);
            }
            callback.onItemStart(pkg, itemIndex, itemCount, items);
        }

        @Override
        public void onItemDone(String pkg) {
            callback.onItemDone(pkg);
        }

        @Override
        public void onCleanComplete() {
            // Only the plain cover is removed here; the animated one stays until it calls
            // onFinished or onClose itself.
            if (options.dimScreen) {
                hideCover();
            }
            callback.onCleanComplete();
        }

        @Override
        public void onCleanInterrupted(String processName, int lastIndex, int itemCount, List<String> items,
                boolean fullCleanRequested) {
            // Interruption, cancellation and errors always take the cover down, whatever its kind,
            // before the screen's callback runs.
            hideCover();
            callback.onCleanInterrupted(processName, lastIndex, itemCount, items, fullCleanRequested);
        }

        @Override
        public void onCleanPaused() {
            callback.onCleanPaused();
        }

        @Override
        public void onCleanCancelled() {
            hideCover();
            callback.onCleanCancelled();
        }

        @Override
        public void onCleanError() {
            hideCover();
            callback.onCleanError();
        }

        @Override
        public void onCleanIdle() {
            callback.onCleanIdle();
        }

        @Override
        public void onClose() {
            hideCover();
        }

        @Override
        public void onStateChanged(boolean active) {
        }

        /**
         * The cover reaches this method through the setBoostViewCallback registration made in
         * showCover.
         */
        @Override
        public void onFinished() {
            hideCover();
        }
    }
}
