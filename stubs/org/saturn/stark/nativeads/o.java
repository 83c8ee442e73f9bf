// Stand-in for the ad SDK (org.saturn.stark): no ad is ever loaded; the types only let the
// app's ad cards compile and run empty.
package org.saturn.stark.nativeads;

/** An ad's title (m), text (n), call to action (l_3), icon (j) and main image (i_3). */
public class o {
    public String m, n, l_3;
    public k j, i_3;
}
