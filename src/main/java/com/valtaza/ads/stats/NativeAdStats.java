/*
 * Reports one statistics event for a shown native ad, choosing among the caller-supplied event ids
 * by the ad's network type. A null ad, or a type outside the five listed, reports nothing.
 */
package com.valtaza.ads.stats;

import com.belbenia.launcher.stat.StatReporter;
import org.saturn.stark.nativeads.d_2;

public final class NativeAdStats {
    public static void recordAdShown(d_2 ad, int eventFacebook, int eventAdmob, int eventApplovin, int eventMyTarget, int eventUnion) {
        if (null != ad) {
            // Each case reports exactly one id, e.g. an ADMOB_NATIVE ad reports eventAdmob and
            // none of the others.
            switch (ad.a()) {
                case FACEBOOK_NATIVE:
                    StatReporter.report(eventFacebook);
                    break;
                case ADMOB_NATIVE:
                    StatReporter.report(eventAdmob);
                    break;
                case APP_LOVIN_NATIVE:
                    StatReporter.report(eventApplovin);
                    break;
                case MY_TARGET_NATIVE:
                    StatReporter.report(eventMyTarget);
                    break;
                case UNION_RECOMMEND_NATIVE:
                    StatReporter.report(eventUnion);
                    break;
            }
        }
    }
}
