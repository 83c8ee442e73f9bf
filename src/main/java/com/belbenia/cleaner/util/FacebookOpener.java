package com.belbenia.cleaner.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.belbenia.cleaner.R;

/**
 * Opens the product's Facebook page: in the Facebook app when it takes the link, else in a browser.
 */
public final class FacebookOpener {

    public static void openFacebookPage(Context context) {
        String url = context.getString(R.string.facebook_page_url);
        Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + url));
        app.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Any failure to start, from either intent, shows the no_browser_installed toast.
            context.startActivity(app.resolveActivity(context.getPackageManager()) != null ? app : browser);
        } catch (Exception e) {
            Toast.makeText(context, R.string.no_browser_installed, Toast.LENGTH_SHORT).show();
        }
    }
}
