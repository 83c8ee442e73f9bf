/*
 * Reads the status-bar height once, at construction, and keeps it in a final field.
 */
package com.belbenia.global.utils;

import android.content.Context;

import com.android.commonlib.util.ScreenUtils;

/**
 * Screen measures that the one-tap windows place their views with.
 */
public final class DisplayHelper {

    /** Status-bar height in px, 0 when the system names none. */
    public final int statusBarHeight;

    public DisplayHelper(Context context) {
        // The stored value does not follow later screen changes; create a new helper to read it
        // again.
        statusBarHeight = ScreenUtils.getStatusBarHeight(context);
    }
}
