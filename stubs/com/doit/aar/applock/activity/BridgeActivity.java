// Small replacement for the app-lock library's bridge screen: it brings the given activity of the
// given package back to the front with the extras "bridge_intent_extra" (1) and
// "bridge_intent_extra_purpose", so a running single-top instance gets them in onNewIntent.
package com.doit.aar.applock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BridgeActivity extends Activity {

    public static void start(Context context, String packageName, String className, String purpose) {
        Intent intent = new Intent(context, BridgeActivity.class);
        intent.putExtra("bridge_package", packageName);
        intent.putExtra("bridge_class", className);
        intent.putExtra("bridge_intent_extra_purpose", purpose);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent origin = getIntent();
        Intent target = new Intent();
        target.setClassName(origin.getStringExtra("bridge_package"), origin.getStringExtra("bridge_class"));
        target.putExtra("bridge_intent_extra", 1);
        target.putExtra("bridge_intent_extra_purpose", origin.getStringExtra("bridge_intent_extra_purpose"));
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(target);
        finish();
    }
}
