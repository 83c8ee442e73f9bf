// Stand-in for the CPU temperature library's level helper (small working replacement): maps a
// temperature in degrees Celsius to the levels that the screens switch on.
package com.cpu.temperature.core;

import android.content.Context;

public final class TempLevelHelper {

    /**
     * @return 0 for no reading (0 or below), 1 for overheated (50 and above), 2 for warm (40 to
     * 50) and 4 for normal.
     */
    public static int getLevel(Context context, float temperature) {
        if (temperature <= 0f) {
            return 0;
        }
        if (temperature >= 50f) {
            return 1;
        }
        return temperature >= 40f ? 2 : 4;
    }
}
