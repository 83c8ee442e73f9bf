package com.belbenia.cleaner.util;

import android.content.Context;

public class DensityUtil {

    /** dp to pixels, rounded: 60 dp at density 3 gives 180. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
