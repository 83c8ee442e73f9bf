// Small replacement for the interlaken common library's country helper (org.interlaken.common.d.ab):
// a(Context) gives the SIM, else the locale, country code; a(String) tells an empty string.
package org.interlaken.common.d;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class ab {

    public static String a(Context context) {
        String code = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            code = tm.getSimCountryIso();
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        return code == null ? "" : code.toLowerCase(Locale.US);
    }

    public static boolean a(String s) {
        return TextUtils.isEmpty(s);
    }
}
