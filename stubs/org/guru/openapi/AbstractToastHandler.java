// Stand-in for the guru update engine's toast handler base.
package org.guru.openapi;

import android.content.Context;

public abstract class AbstractToastHandler {
    public abstract void showToast(Context context, String msg);
}
