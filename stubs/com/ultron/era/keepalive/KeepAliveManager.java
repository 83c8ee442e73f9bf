// Stand-in for the keep-alive SDK (com.ultron.era.keepalive): it keeps no process alive; it only
// tracks the visible screens and tells the registered callback whether the app is in the UI.
package com.ultron.era.keepalive;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class KeepAliveManager {

    public interface Callback {
        void setInUi(boolean inUi);

        boolean isInUi();
    }

    private static Callback callback;
    private static final Set<Integer> screens = new HashSet<>();

    public static void register(Context context, Callback cb) {
        callback = cb;
    }

    public static synchronized void register(Context context, int screen) {
        screens.add(screen);
        if (callback != null) {
            callback.setInUi(true);
        }
    }

    public static synchronized void unregister(Context context, int screen) {
        screens.remove(screen);
        if (callback != null) {
            callback.setInUi(!screens.isEmpty());
        }
    }

    public static void prepare(Context context) {
    }

    public static void start(Context context) {
    }
}
