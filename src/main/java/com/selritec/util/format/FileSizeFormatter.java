/*
 * Formats a byte count, with negative counts treated as 0, starting in KB and moving up a unit for
 * each step of 1024.
 */
package com.selritec.util.format;

import java.util.Locale;

/**
 * Bytes as a human-readable size that ends in a two-letter unit, such as "12.3 MB".
 */
public final class FileSizeFormatter {

    private static final String[] UNITS = {"KB", "MB", "GB", "TB"};

    public static String format(long bytes) {
        double value = Math.max(bytes, 0) / 1024.0;
        int unit = 0;
        // Moves up a unit once the value reaches 1000 and stops at TB. For example, 12,900,000
        // bytes is 12,597.7 KB, then 12.30 MB, giving "12.3 MB"; 150,000 bytes gives "146 KB"; 500
        // bytes gives "0.5 KB".
        while (value >= 1000 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Values under 100 keep one decimal place, and larger values are rounded to whole units.
        return String.format(Locale.US, value < 100 ? "%.1f %s" : "%.0f %s", value, UNITS[unit]);
    }
}
