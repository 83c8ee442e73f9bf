// Stand-in for the binder manager SDK: hands the installed factory's binders to callers in the same process.
package com.titan.binder.mgr;

import android.os.IBinder;

public final class BinderManager {
    public interface BinderFactory {
        IBinder getBinder(String alias);
    }

    private static BinderFactory provider;

    public static void setProvider(BinderFactory factory) {
        provider = factory;
    }

    public static IBinder getBinder(String alias) {
        return provider == null ? null : provider.getBinder(alias);
    }
}
