// Stand-in for the CPU temperature library's reader (small working replacement): reads the
// thermal zones under /sys/class/thermal (the system property "cpu.thermal.dir" points it at
// another folder) and keeps the value saved after a cool-down in preferences.
package com.cpu.temperature.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class TempSensorReader implements CoolController {

    /** How long a cooled value is shown in place of a higher reading. */
    static final long KEEP_MS = 10 * 60 * 1000L;

    private final SharedPreferences prefs;
    private final File zonesDir;

    public TempSensorReader(Context context, File zonesDir) {
        this.prefs = context.getSharedPreferences("cpu_temperature", Context.MODE_PRIVATE);
        this.zonesDir = zonesDir;
    }

    private static final Binder binder = new Binder();

    /** The library serves the temperature to its other processes through this binder; here it serves nothing. */
    public static IBinder getBinder(Context context) {
        return binder;
    }

    public static TempSensorReader getInstance(Context context) {
        return new TempSensorReader(context.getApplicationContext(),
                new File(System.getProperty("cpu.thermal.dir", "/sys/class/thermal")));
    }

    @Override
    public void start() {
    }

    @Override
    public float getTemperature() {
        float temperature;
        try {
            temperature = readTemperature();
        } catch (IOException e) {
            return -1f;
        }
        float kept = prefs.getFloat("kept_temp", -1f);
        long keptAt = prefs.getLong("kept_time", 0L);
        if (kept > 0f && kept < temperature && System.currentTimeMillis() - keptAt < KEEP_MS) {
            return kept;
        }
        return temperature;
    }

    /** The hottest zone, in degrees Celsius (zones report millidegrees or degrees). */
    @Override
    public float readTemperature() throws IOException {
        float hottest = -1f;
        File[] zones = zonesDir.listFiles();
        if (zones != null) {
            for (File zone : zones) {
                if (!zone.getName().startsWith("thermal_zone")) {
                    continue;
                }
                try (BufferedReader reader = new BufferedReader(new FileReader(new File(zone, "temp")))) {
                    float value = Float.parseFloat(reader.readLine().trim());
                    if (value >= 1000f) {
                        value /= 1000f;
                    }
                    hottest = Math.max(hottest, value);
                } catch (IOException | RuntimeException e) {
                    // this zone cannot be read: try the others
                }
            }
        }
        if (hottest <= 0f) {
            throw new IOException("no readable thermal zone in " + zonesDir);
        }
        return hottest;
    }

    @Override
    public void saveTemperature(float temperature) {
        prefs.edit().putFloat("kept_temp", temperature).putLong("kept_time", System.currentTimeMillis()).apply();
    }

    @Override
    public void applyTempIncrement(float increment) {
        float kept = prefs.getFloat("kept_temp", -1f);
        if (kept > 0f) {
            prefs.edit().putFloat("kept_temp", kept + increment).apply();
        }
    }
}
