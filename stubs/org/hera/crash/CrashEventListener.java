// Stand-in for the hera crash reporting SDK's event listener type.
package org.hera.crash;

import android.os.Bundle;

public interface CrashEventListener {
    void onEvent(int category, String key, Bundle params);
}
