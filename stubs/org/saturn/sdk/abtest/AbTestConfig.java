// Stand-in for the SDK's remote A/B-test config. There is no test server: every value is the
// caller's default and the matcher puts every device outside the experiment (compare gives 0).
package org.saturn.sdk.abtest;

import android.content.Context;

public final class AbTestConfig {
    public final Context context;
    public final Matcher matcher = new Matcher();

    private AbTestConfig(Context context) {
        this.context = context;
    }

    public static AbTestConfig get(Context context) {
        return new AbTestConfig(context);
    }

    public int getInt(String key, int defValue) {
        return defValue;
    }

    public static final class Matcher {
        public int compare(Context context, String experiment, int value) {
            return 0;
        }
    }
}
