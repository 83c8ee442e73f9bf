// Stand-in for the shuffle ad SDK's screen: shows no ad and closes.
package com.freeswipe.shuffle;

import android.app.Activity;
import android.os.Bundle;

public class RandomFbAdsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
