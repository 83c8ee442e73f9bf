// Stand-in for the alex analytics SDK: keeps the feature switches; sends nothing.
package org.alex.analytics;

import java.util.EnumSet;

public final class AlexAnalytics {
    static final EnumSet<AlexFeature> enabled = EnumSet.noneOf(AlexFeature.class);

    public static void setFeatureEnabled(AlexFeature feature, boolean on) {
        if (on) {
            enabled.add(feature);
        } else {
            enabled.remove(feature);
        }
    }
}
