/*
 * Builds the game web screen and checks, through the shadow of the WebView inside its
 * LiteBrowserView, that the fixed games page is the last URL loaded once setup has run.
 */
package com.belbenia.cleaner.ui;

import static org.junit.Assert.assertEquals;

import com.belbenia.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.tercel.litebrowser.ui.LiteBrowserView;

@RunWith(RobolectricTestRunner.class)
public class WebViewGameActivityTest {

    @Test
    public void loadsTheGamesPageInTheBrowserView() {
        WebViewGameActivity activity = Robolectric.buildActivity(WebViewGameActivity.class).setup().get();
        LiteBrowserView browser = (LiteBrowserView) activity.findViewById(R.id.browser_view);
        assertEquals("http://arcade.example/cid=freegame/", Shadows.shadowOf(browser.getWebView()).getLastLoadedUrl());
    }
}
