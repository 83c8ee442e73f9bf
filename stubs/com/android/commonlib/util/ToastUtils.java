// Small replacement for the common library's toast helper: shows a toast, ignoring the failures a
// toast can raise (no window, background thread).
package com.android.commonlib.util;

import android.widget.Toast;

public final class ToastUtils {

    public static void show(Toast toast) {
        try {
            toast.show();
        } catch (Exception ignored) {
        }
    }
}
