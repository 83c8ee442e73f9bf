// Stand-in for the app's native ad loader over the ad SDK: no ad is ever ready.
package com.valtaza.ads.loader;

import android.content.Context;

import com.belbenia.cleaner.widget.model.NativeAdWrapperCard;

public class NativeAdLoader {

    public static NativeAdWrapperCard getAdCard(Context context) {
        return null;
    }
}
