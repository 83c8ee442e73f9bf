// Stand-in for the ad SDK (org.saturn.stark): no ad is ever loaded; the types only let the
// app's ad cards compile and run empty.
package org.saturn.stark.nativeads;

public class d_2 {

    /** The ad's texts and images: none, no ad is loaded. */
    public o c() {
        return null;
    }

    /** Registers the ad's views. */
    public void a(q binder) {
    }
}
