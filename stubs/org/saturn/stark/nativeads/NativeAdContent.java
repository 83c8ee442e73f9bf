// Stand-in for the ad SDK (org.saturn.stark): no ad is ever loaded; the types only let the
// app's ad cards compile and run empty.
package org.saturn.stark.nativeads;

public class NativeAdContent {

    public static class Image {
        public String url;
    }

    public Image mainImage;
    public Image iconImage;
    public String title;
    public String text;
    public String callToAction;
}
