/*
 * Full-screen browser activity that loads a fixed games page into a LiteBrowserView's web view and
 * passes the activity's resume, pause, back key and destroy on to that web view.
 */
package com.belbenia.cleaner.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.belbenia.cleaner.R;

import org.tercel.litebrowser.callback.BrowserCallback;
import org.tercel.litebrowser.ui.LiteBrowserView;
import org.tercel.litebrowser.webview.TercelWebView;

public class WebViewGameActivity extends Activity implements BrowserCallback {

    private TercelWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; once content is set, this call throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉Window的标题栏
        setContentView(R.layout.activity_webview_games);

        LiteBrowserView app = (LiteBrowserView) findViewById(R.id.browser_view);
        webView = app.getWebView();
        webView.loadUrl("http://arcade.example/cid=freegame/");
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the web view first. Only when handleBack returns false does the activity
        // handle the key, which normally closes it.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.handleBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the web view after the activity's own teardown.
        webView.release();
    }

}
