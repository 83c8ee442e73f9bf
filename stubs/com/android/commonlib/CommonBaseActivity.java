// Stand-in for the common library's base activity (com.android.commonlib): a plain Activity
// with the status-bar colour and window set-up that the app's screens call.
package com.android.commonlib;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class CommonBaseActivity extends Activity {

    public void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    public void setThemeColor(int color) {
        setStatusBarColor(color);
    }

    public void setStatusColor(int color) {
        setStatusBarColor(color);
    }

    /** Transparent window for the screens that float over the launcher. */
    public void setupWindow() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
