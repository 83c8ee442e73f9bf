// Stand-in for the ad SDK's remote value helper (obfuscated name): no value is pushed, so the
// caller's default is returned.
package org.saturn.d.a;

import android.content.Context;

public class b_2 {

    public int a(Context context, String key, int def) {
        return def;
    }
}
