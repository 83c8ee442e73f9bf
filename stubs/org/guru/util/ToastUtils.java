// Stand-in for the guru update engine's toast helper: uses the config's toast handler when one is set.
package org.guru.util;

import android.content.Context;
import android.widget.Toast;

import org.guru.GuruManager;
import org.guru.openapi.AbstractToastHandler;

public final class ToastUtils {
    public static void show(Context context, String msg) {
        try {
            ((AbstractToastHandler) GuruManager.config.toastHandlerClass.newInstance()).showToast(context, msg);
        } catch (Exception e) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
