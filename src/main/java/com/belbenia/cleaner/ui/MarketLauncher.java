package com.belbenia.cleaner.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens an app's store page: the Play Store app when it is there, else the store's web page. A
 * channel, when given, goes as the referrer.
 */
public final class MarketLauncher {

    public static void launchMarket(Context context, String packageName, String channel) {
        String query = "details?id=" + packageName
                + (TextUtils.isEmpty(channel) ? "" : "&referrer=" + Uri.encode("channel=" + channel));
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query));
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        market.setPackage("com.android.vending");
        if (market.resolveActivity(context.getPackageManager()) == null) {
            market = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + query));
            market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(market);
        } catch (Exception ignored) {
        }
    }
}
