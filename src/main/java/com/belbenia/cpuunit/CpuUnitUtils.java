/*
 * Turns Celsius readings into display text in the unit the user chose, with the default set from
 * the device country code. getUnitPreference picks the unit, and unit 1 keeps Celsius while any
 * other value is converted to Fahrenheit. Both format methods go through formatNumber, which keeps
 * at most one decimal in the default locale. setUnitPreference writes the same preference key that
 * getUnitPreference reads.
 */
package com.belbenia.cpuunit;

import android.content.Context;
import android.text.TextUtils;

import com.belbenia.global.utils.PrefUtils;

import java.text.NumberFormat;

import org.interlaken.common.d.ab;

/**
 * 处理温度显示单位（摄氏度/华氏度）
 */
public final class CpuUnitUtils {

    /**
     * Compared by prefix against the country code; a match makes unit 2 the default when nothing
     * is stored.
     */
    private static final String[] unitPrefixes = {
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
    };

    private static NumberFormat numberFormat = null;

    /**
     * 将数字转换成String格式，最多保留一位小数
     *
     * @return null if anything goes wrong.
     */
    private static String formatNumber(float value) {
        String str = null;
        try {
            // A fresh default-locale instance is fetched on every call, so separators follow the
            // current locale, e.g. 36.66f becomes "36.7" where the decimal mark is a dot.
            numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(1);
            str = numberFormat.format(value);
        } catch (Exception ignored) {
            //do nothing.
        }
        return str;
    }

    /**
     * 返回String的Array，第一个是数字的String，第二个是单位
     */
    public static String[] formatParts(Context context, float temperature) {
        int unit = getUnitPreference(context);
        if (1 != unit) {
            // Celsius to Fahrenheit for any unit other than 1: 37 becomes 98.6.
            temperature = temperature * 1.8f + 32f;
        }
        String temperatureValue = formatNumber(temperature);
        String[] parts = {null, null};
        // Unlike formatWithUnit, there is no fallback here, so this slot is null when formatting
        // fails.
        parts[0] = temperatureValue;
        // The second slot stays null for any unit other than 1 and 2.
        switch (unit) {
            case 2:
                parts[1] = "";
                break;
            case 1:
                parts[1] = "";
                break;
            default:
                break;
        }
        return parts;
    }

    /**
     * 读取用户设置的显示单位，获取规则是：优先使用用户手动设置的，
     * 否则按照国家代码决定默认值
     */
    public static int getUnitPreference(Context context) {
        int unit = 1;
        // The prefixes are scanned only when ab.a(countryCode) is false; otherwise the default
        // stays 1.
        String countryCode = ab.a(context);
        if (!ab.a(countryCode)) {
            for (String prefix : unitPrefixes) {
                if (countryCode.startsWith(prefix)) {
                    unit = 2;
                    break;
                }
            }
        }
        // A stored value wins; the country-based unit is only the fallback.
        return PrefUtils.getInt(context, "sp_key_cpu_unit_preference", unit);
    }

    /**
     * set unit user preference.
     *
     * @param value 1 for Celsius, 2 for Fahrenheit; other values are ignored.
     */
    public static void setUnitPreference(Context context, int value) {
        // Only 1 and 2 are written, so any other input leaves the stored choice unchanged.
        switch (value) {
            case 2:
            case 1:
                PrefUtils.putInt(context, "sp_key_cpu_unit_preference", value);
                break;
            default:
                //NOOP.
                break;
        }
    }

    /**
     * 通过{@link CpuUnitUtils#getUnitPreference(android.content.Context)}确定使用什么单位
     */
    public static String formatWithUnit(Context context, float temperatureCelsius) {
        int unit = getUnitPreference(context);
        if (1 != unit) {
            temperatureCelsius = temperatureCelsius * 1.8f + 32f;
        }
        String temperatureValue = formatNumber(temperatureCelsius);
        if (TextUtils.isEmpty(temperatureValue)) {
            // Falls back to the plain float text, e.g. 98.6f gives "98.6", so a number is always
            // present.
            temperatureValue = String.valueOf(temperatureCelsius);
        }
        // The suffix depends on the same unit used for the conversion: 1 versus everything else.
        return unit == 1 ? temperatureValue + "" :
                temperatureValue + "";
    }

}
