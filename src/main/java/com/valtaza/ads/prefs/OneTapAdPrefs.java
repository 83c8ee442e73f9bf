/*
 * Lazily created singleton over onetap_ad.prop, using the same double-checked locking and reset
 * pattern as DrawerPrefs. It also holds the application context and a helper, which
 * getCardHideTimeMillis uses to work out the card hide duration.
 */
package com.valtaza.ads.prefs;

import android.content.Context;

public class OneTapAdPrefs extends org.interlaken.common.a.a_2 {
    private static volatile OneTapAdPrefs instance;
    public org.saturn.d.a.b_2 helper = new org.saturn.d.a.b_2();
    public Context context;

    private OneTapAdPrefs(Context context) {
        super(context, "onetap_ad.prop");
        this.context = context.getApplicationContext();
    }

    public static OneTapAdPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (OneTapAdPrefs.class) {
                if (instance == null) {
                    instance = new OneTapAdPrefs(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void resetInstance(Context context) {
        synchronized (OneTapAdPrefs.class) {
            instance = new OneTapAdPrefs(context.getApplicationContext());
        }
    }

    public final long getCardHideTimeMillis() {
        final String CARD_HIDE_KEY = "one.tap.result.ad.card.hide.time.second";
        // The property value, or 10 when it is absent, goes to helper.a as its default, and
        // helper.a's result is the value used.
        int defaultSeconds = a(CARD_HIDE_KEY, 10);
        int hideSecond = helper.a(context, "", defaultSeconds);
        // A negative result falls back to 10 seconds; zero is kept.
        if (hideSecond < 0) {
            hideSecond = 10;
        }
        // Multiplying by a long keeps large second counts from overflowing int, e.g. 10 gives
        // 10000 ms.
        return hideSecond * 1000L;
    }

    public static boolean isOneTapPrefsName(String name) {
        return "onetap_ad.prop".equals(name);
    }
}
