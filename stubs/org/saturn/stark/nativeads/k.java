// Stand-in for the ad SDK (org.saturn.stark): no ad is ever loaded; the types only let the
// app's ad cards compile and run empty.
package org.saturn.stark.nativeads;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** An ad image: its drawable (a()) or its url (b). */
public class k {
    public String b;

    public Drawable a() {
        return null;
    }

    /** Loads an ad image into the view: nothing to load here. */
    public static void a(String url, ImageView view) {
    }
}
