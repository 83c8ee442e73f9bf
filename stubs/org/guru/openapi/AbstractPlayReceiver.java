// Stand-in for the guru update engine's store-referrer receiver base: hands each intent on.
package org.guru.openapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class AbstractPlayReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onReceiveIntent(intent, context);
    }

    protected abstract void onReceiveIntent(Intent intent, Context context);
}
