package com.belbenia.global.utils;

import android.content.Context;

/**
 * Screen measures that the one-tap windows place their views with.
 */
public final class DisplayHelper {

    /** Status-bar height in px, 0 when the system names none. */
    public final int statusBarHeight;

    public DisplayHelper(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
