package com.belbenia.cleaner.widget.model;

import android.view.View;

public final class NativeAdCard extends BaseCard {
    public String title = null;
    public int iconRes = 0;
    public String subtitle = null;
    public int badgeRes = 0;
    public String actionText = null;
    public String tips = null;
    public String summary = null;
    /**
     * Null until an ad object is attached.
     */
    public org.saturn.stark.nativeads.d_2 nativeAd = null;
    /**
     * Defaults to -1 until a position is assigned.
     */
    public int adPosition = -1;
    public View.OnClickListener clickListener = null;
    public View.OnClickListener actionClickListener = null;

    @Override
    public final int getType() {
        return 4;
    }
}
