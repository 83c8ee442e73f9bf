// Stand-in for the user-scene reporting SDK: keeps its switches and callback; reports nothing.
package com.libscene.userscene;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class SceneService {
    public static boolean enabled;
    public static SceneReporter.Callback callback;
    public static final Set<Integer> features = new HashSet<>();

    public static void setEnabled(Context context, boolean on) {
        enabled = on;
    }

    public static void setCallback(Context context, Class<? extends SceneReporter.Callback> callbackClass) {
        try {
            callback = callbackClass.newInstance();
        } catch (Exception ignored) {
        }
    }

    public static void setFeatureEnabled(Context context, int feature, boolean on) {
        if (on) {
            features.add(feature);
        } else {
            features.remove(feature);
        }
    }
}
