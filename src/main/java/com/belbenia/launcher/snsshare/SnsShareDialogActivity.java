/*
 * Builds a plain-text ACTION_SEND intent from the incoming extras, shows it through the system
 * chooser, and finishes straight away whatever the outcome.
 */
package com.belbenia.launcher.snsshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Share screen: hands extra_sns_message and extra_sns_subject to the system's share chooser, then
 * closes.
 */
public class SnsShareDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("extra_sns_message"));
        share.putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra("extra_sns_subject"));
        try {
            // The subject extra is also the chooser title; a missing extra is passed on as null.
            startActivity(Intent.createChooser(share, getIntent().getStringExtra("extra_sns_subject")));
        } catch (Exception ignored) {
        }
        // Also reached when starting the chooser throws, because that exception is swallowed, so
        // this screen always closes.
        finish();
    }
}
