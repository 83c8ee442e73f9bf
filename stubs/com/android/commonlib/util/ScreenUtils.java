// Stand-in for the screen helpers of the outside "commonlib" library (screen metrics from the
// platform's own resources).
package com.android.commonlib.util;

import android.content.Context;

public class ScreenUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
