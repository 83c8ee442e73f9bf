/*
 * View type 48 card wrapping an ad object; adPosition starts at -1 until set.
 */
package com.belbenia.cleaner.widget.model;

public final class NativeAdWrapperCard extends BaseCard {
    public org.saturn.stark.nativeads.d_2 nativeAd = null;
    public int adPosition = -1;

    @Override
    public final int getType() {
        return 48;
    }
}
