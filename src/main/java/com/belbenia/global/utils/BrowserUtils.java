/*
 * Opens a web address through an ACTION_VIEW intent.
 */
package com.belbenia.global.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class BrowserUtils {
    /** Opens the url in a browser; a device with none leaves it unopened. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an activity start the browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Any failure is dropped and nothing is opened.
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
