/*
 * Trampoline activity that launches the Intent carried in the EXTRA_INTENT extra and then closes
 * itself. onCreate and onNewIntent both launch the target, and onResume schedules a delayed finish
 * through the handler. Before launching, the target loses its URI permission grant flags, and it
 * is refused when it resolves to a non-exported activity of this same package.
 */
package com.belbenia.cleaner.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Starts the intent passed in EXTRA_INTENT and finishes itself shortly after resuming.
 */
public class AccessibilityIntentActivity extends Activity {

    /**
     * Only message 1 is handled, and it finishes the activity. onResume posts it and onDestroy
     * clears it.
     */
    private Handler handler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    finish();
                    break;

            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startTargetIntent(getIntent());
        
    }

    @Override
    protected void onResume() {
        super.onResume();

        setIntent(null);

        // Removing before posting keeps a single pending finish. Each resume therefore restarts
        // the 2000 ms countdown instead of stacking timers.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 2000);

    }

    private void startTargetIntent(Intent intent) {
        Intent targetIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // A missing or rejected target finishes the activity at once, without a transition
        // animation.
        if (targetIntent == null || !isLaunchable(targetIntent)) {
            overridePendingTransition(0, 0);
            finish();
            return;
        }

        // A failed start is ignored. The activity still finishes through the delayed message
        // posted in onResume.
        try {
            startActivity(targetIntent);
            // finish in #onResume()
        } catch (Exception e) {
            // ignored
        } finally {
            overridePendingTransition(0, 0);
        }
    }

    private boolean isLaunchable(Intent target) {
        // Clearing the grant flags means the launched intent cannot pass this app's URI read,
        // write, persistable or prefix access on to the target.
        target.setFlags(target.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        ActivityInfo info;
        try {
            info = target.resolveActivityInfo(getPackageManager(), 0);
        } catch (Exception e) {
            return false;
        }
        // An intent that resolves to no single activity is let through. startActivity then
        // decides, and the caller swallows any exception it throws.
        if (info == null) {
            return true;
        }
        // Allowed when the resolved activity is exported or belongs to another package. A
        // non-exported activity of this app is refused.
        return info.exported || !getPackageName().equals(info.packageName);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        startTargetIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        handler.removeMessages(1);
        
    }
    
}
