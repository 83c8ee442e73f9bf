// Small replacement for the lite-browser SDK's web view, over android.webkit.WebView: pages open
// inside it with JavaScript on, back steps through its history, release destroys it.
package org.tercel.litebrowser.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TercelWebView extends WebView {

    public TercelWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    /** Goes one page back when it can; returns whether it did. */
    public boolean handleBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void release() {
        stopLoading();
        destroy();
    }
}
