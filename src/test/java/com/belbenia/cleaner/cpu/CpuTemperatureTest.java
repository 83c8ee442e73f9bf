/*
 * Tests temperature reading from fake thermal_zone directories. The reader takes the hottest
 * parseable zone, and a saved cooled value overrides getTemperature until readTemperature reads
 * the sensors again. TempLevelHelper maps temperatures to levels, and a missing directory gives -1
 * and level 0.
 */
package com.belbenia.cleaner.cpu;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cpu.temperature.core.CoolController;
import com.cpu.temperature.core.TempLevelHelper;
import com.cpu.temperature.core.TempSensorReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CpuTemperatureTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds dir/zone/temp holding the value and a newline, like a thermal_zone entry.
     * CpuTempDetectorActivityTest reuses it as a package-level helper.
     */
    static void writeZone(File dir, String zone, String value) throws IOException {
        File zoneDir = new File(dir, zone);
        zoneDir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(zoneDir, "temp"))) {
            writer.write(value + "\n");
        }
    }

    @Test
    public void readsHottestZoneAndKeepsCooledValue() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File dir = folder.getRoot();
        writeZone(dir, "thermal_zone0", "45000");
        writeZone(dir, "thermal_zone1", "52000");
        // A zone with non-numeric text is skipped rather than failing the whole read.
        writeZone(dir, "thermal_zone2", "broken");
        System.setProperty("cpu.thermal.dir", dir.getPath());
        CoolController controller = TempSensorReader.getInstance(context);

        // The hottest zone wins: 52000 becomes 52.0, ahead of 45.0, and the broken zone counts for
        // nothing.
        assertEquals(52f, controller.getTemperature(), 0.01f);
        assertEquals(1, TempLevelHelper.getLevel(context, controller.getTemperature()));
        // The saved value replaces what getTemperature returns.
        controller.saveTemperature(44.5f);
        assertEquals(44.5f, controller.getTemperature(), 0.01f);
        assertEquals(2, TempLevelHelper.getLevel(context, controller.getTemperature()));
        // readTemperature goes back to the zone files and sees 52 again, ignoring the saved 44.5.
        assertEquals(52f, controller.readTemperature(), 0.01f);
        // Levels fall as the temperature rises: 52 gives 1, 44.5 gives 2 and 35 gives 4.
        assertEquals(4, TempLevelHelper.getLevel(context, 35f));
    }

    @Test
    public void missingZonesGiveUnknown() {
        Context context = RuntimeEnvironment.getApplication();
        // This directory doesn't exist, so there are no zones to read.
        System.setProperty("cpu.thermal.dir", new File(folder.getRoot(), "none").getPath());
        float temperature = TempSensorReader.getInstance(context).getTemperature();
        assertEquals(-1f, temperature, 0f);
        assertEquals(0, TempLevelHelper.getLevel(context, temperature));
    }
}
