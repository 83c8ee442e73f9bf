/*
 * Stores the temperature unit preference through CpuUnitUtils and checks that values are formatted
 * in the stored unit.
 */
package com.belbenia.cleaner.cpu;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.belbenia.cpuunit.CpuUnitUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CpuUnitUtilsTest {

    @Test
    public void storesUnitAndFormatsInIt() {
        Context context = RuntimeEnvironment.getApplication();
        CpuUnitUtils.setUnitPreference(context, 2);
        // Setting 3 after 2 leaves 2 stored, so 3 is not accepted as a unit.
        CpuUnitUtils.setUnitPreference(context, 3);
        assertEquals(2, CpuUnitUtils.getUnitPreference(context));
        // In unit 2, 45.5 becomes 45.5 × 9 / 5 + 32 = 113.9, the Fahrenheit conversion.
        assertEquals("113.9", CpuUnitUtils.formatWithUnit(context, 45.5f));

        CpuUnitUtils.setUnitPreference(context, 1);
        assertEquals(1, CpuUnitUtils.getUnitPreference(context));
        assertEquals("45.5", CpuUnitUtils.formatWithUnit(context, 45.5f));
        // formatParts returns the number alone as its first element, here in unit 1.
        assertEquals("45.5", CpuUnitUtils.formatParts(context, 45.5f)[0]);
    }
}
