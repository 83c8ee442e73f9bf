// Stand-in for the CPU temperature library's controller (small working replacement): the
// current CPU temperature in degrees Celsius, and the value kept after a cool-down.
package com.cpu.temperature.core;

import java.io.IOException;

public interface CoolController {

    /** Readings are taken on demand, so there is nothing to start. */
    void start();

    /** The temperature to show: the reading, or the value kept after a cool-down; -1 when unknown. */
    float getTemperature();

    /** A fresh reading of the thermal zones; throws when none can be read. */
    float readTemperature() throws IOException;

    /** Keeps the temperature reached by a cool-down. */
    void saveTemperature(float temperature);

    /** Moves the kept temperature by the given amount, when one is kept. */
    void applyTempIncrement(float increment);
}
