/*
 * Each init call starts one short-lived thread that builds the feedback details string and then
 * drops the returned value.
 */
package com.belbenia.cleaner.feedback;

import android.content.Context;

/**
 * Prepares the feedback module: FeedbackParams reads the package, signature and screen details
 * once, on a worker thread, so the feedback screen does not wait for them.
 */
public final class FeedbackManager {

    public static void init(Context context) {
        // Using the application context keeps the thread from holding on to an Activity that was
        // passed in.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                FeedbackParams.getInstance().buildQueryString(appContext);
            }
        }, "feedback-init").start();
    }
}
