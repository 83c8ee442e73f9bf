// Stand-in for the ad SDK (org.saturn.stark): no ad is ever loaded; the types only let the
// app's ad cards compile and run empty.
package org.saturn.stark.nativeads;

import android.view.View;

/** The ad's view binder. */
public class q {

    public static class a_2 {
        final View root;
        public int c, d, e, f, g, h, j;

        public a_2(View root) {
            this.root = root;
        }

        public q a() {
            return new q();
        }
    }
}
