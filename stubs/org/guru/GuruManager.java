// Stand-in for the guru update engine's entry point: keeps the config and operator, and the
// version code that the operator saved when it last started.
package org.guru;

import android.content.Context;

import org.guru.core.GuruLibOperator;

public final class GuruManager {
    private static final GuruManager instance = new GuruManager();
    public static GuruConfig config;
    public GuruLibOperator operator;

    public static GuruManager getInstance() {
        return instance;
    }

    public static void setConfig(GuruConfig guruConfig) {
        config = guruConfig;
    }

    public static long getSavedVersionCode(Context context) {
        return context.getSharedPreferences("guru", Context.MODE_PRIVATE).getLong("version_code", 0L);
    }
}
