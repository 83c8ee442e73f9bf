/*
 * Decides whether the AV guide may be shown. Four gates must all pass: the remote switch
 * "show_av_guide" (default 1), device support, and an installed "com.android.vending" package. The
 * last gate is an optional country list in "show_av_cnnos".
 */
package com.belbenia.cleaner.ui;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import com.remote.config.base.ConfigReader;

import org.interlaken.common.utils.DeviceUtils;
import org.interlaken.common.utils.ProcessNameUtils;

public final class AvGuideChecker {

    public static boolean shouldShowAvGuide(Context c) {
        if (ConfigReader.getInt(c, "blog", "show_av_guide", 1) == 1) {
            if (DeviceUtils.isSupported(c)) {
                if (ProcessNameUtils.isPackageAvailable(c, "com.android.vending")) {
                    String countryList = ConfigReader.getString(c, "blog", "show_av_cnnos", "*");
                    // The default "*" means every country passes.
                    if (!"*".equals(countryList)) {
                        if (!TextUtils.isEmpty(countryList)) {
                            try {
                                String country = Locale.getDefault().getCountry();
                                // If the locale country is empty or not two letters long, or an
                                // exception is thrown, control reaches the return true below.
                                if (!TextUtils.isEmpty(country) && country.length() == 2) {
                                    // 配置了国家列表时，只在列表内的国家展示
                                    country = country.toLowerCase(Locale.ENGLISH);
                                    // Entries are compared exactly, without trimming. With "us,de"
                                    // the locale "DE" matches. With "us, de" it does not, because
                                    // the entry is " de".
                                    String[] countries = countryList.split(",");
                                    int len = countries.length;
                                    for (int i = 0; i < len; i++) {
                                        if (country.equals(countries[i])) {
                                            return true;
                                        }
                                    }
                                    // A country list is configured and the current country is not
                                    // in it.
                                    return false;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        return true;
                    }
                    return true;
                }
            }
        }
        // Reached when the switch is off, the device is unsupported, or the package is missing.
        return false;
    }

}
