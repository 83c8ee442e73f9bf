// Stand-in for the analytics SDK's scene event sink: sends nothing.
package com.events;

import android.os.Bundle;

public final class SceneEventBridge {
    public static void onEvent(int event, Bundle payload) {}

    public static void onFinish() {}
}
