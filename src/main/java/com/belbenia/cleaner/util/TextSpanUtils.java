package com.belbenia.cleaner.util;

import android.content.Context;

/**
 * Text and size helpers for the screens.
 */
public class TextSpanUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
