// Stand-in for the user-scene reporting SDK: the callback type that receives scene events.
package com.libscene.userscene;

import android.os.Bundle;

public final class SceneReporter {
    public interface Callback {
        void onEvent(int event, Bundle payload);

        void onFinish();
    }
}
