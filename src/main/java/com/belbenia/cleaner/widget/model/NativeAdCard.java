/*
 * View type 4 card holding an ad object from a native-ad library, banner and logo in URL or
 * resource form, texts, and separate card and action listeners.
 */
package com.belbenia.cleaner.widget.model;

import android.view.View;

public final class NativeAdCard extends BaseCard {
    public String title = null;
    public int bannerResId = 0;
    public String logoUrl = null;
    public int logoResId = 0;
    public String actionText = null;
    public String bannerUrl = null;
    public String summary = null;
    public org.saturn.stark.nativeads.NativeAd nativeAd = null;
    /**
     * Stays -1 until a caller assigns a placement.
     */
    public int placement = -1;
    public View.OnClickListener clickListener = null;
    public View.OnClickListener actionClickListener = null;

    @Override
    public final int getType() {
        return 4;
    }
}
