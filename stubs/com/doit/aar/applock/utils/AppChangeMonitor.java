// Small replacement for the app-lock library's app-change monitor: while it has listeners it polls
// ForegroundAppHelper every second and tells them when the top app changes.
package com.doit.aar.applock.utils;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class AppChangeMonitor {
    private static AppChangeMonitor instance;

    private final ForegroundAppHelper helper;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<OnAppChangedListener> listeners = new ArrayList<OnAppChangedListener>();
    private ComponentName current;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            ComponentName top = helper.detector.getTopActivity();
            if (top != null && !top.equals(current)) {
                current = top;
                for (OnAppChangedListener l : new ArrayList<OnAppChangedListener>(listeners)) {
                    l.onForegroundAppChanged(top);
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    private AppChangeMonitor(Context context) {
        helper = ForegroundAppHelper.getInstance(context);
    }

    public static synchronized AppChangeMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new AppChangeMonitor(context.getApplicationContext());
        }
        return instance;
    }

    public void addListener(OnAppChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        handler.removeCallbacks(poll);
        handler.postDelayed(poll, 1000);
    }

    public void removeListener(OnAppChangedListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            handler.removeCallbacks(poll);
        }
    }

    public interface OnAppChangedListener {
        void onForegroundAppChanged(ComponentName name);
    }
}
