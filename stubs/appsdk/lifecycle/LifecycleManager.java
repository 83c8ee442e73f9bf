// Stand-in for the activity-lifecycle SDK: keeps the application and the handler class; tracks nothing.
package appsdk.lifecycle;

import android.app.Application;

public final class LifecycleManager {
    static Application application;
    static Class<?> handlerClass;

    public static void attach(Application app) {
        application = app;
    }

    public static void register(Application app, Class<?> handler) {
        handlerClass = handler;
    }
}
