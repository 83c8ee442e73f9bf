/*
 * Starts the home screen or the bridge activity in a new task that clears any earlier task and
 * stays out of recents. Each method first asks CallStateMonitor whether the phone is ringing, and
 * does nothing while it rings.
 */
package com.belbenia.cleaner.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belbenia.cleaner.callstate.CallStateMonitor;

public final class BridgeLauncher {

    /**
     * HomeActivity also gets restart set to true, so it can tell this launch apart from a normal
     * one; GobackBridgeActivity gets no such extra in the other two methods.
     */
    public static void startHome(final Context context) {
        if (!CallStateMonitor.getInstance(context).isRinging()) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("restart", true);
            context.startActivity(intent);
        }
    }

    public static void startGoback(final Context context) {
        if (!CallStateMonitor.getInstance(context).isRinging()) {
            Intent intent = new Intent(context, GobackBridgeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        }
    }

    /**
     * All entries of extras are copied first, then component is stored as its flattened string
     * under component, so a component key inside extras is overwritten. component must be
     * non-null, or flattenToString throws.
     */
    public static void startGobackWithComponent(final Context context, final ComponentName component, final Bundle extras) {
        if (!CallStateMonitor.getInstance(context).isRinging()) {
            Intent intent = new Intent(context, GobackBridgeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtras(extras);
            intent.putExtra("component", component.flattenToString());
            context.startActivity(intent);
        }
    }

}
