/*
 * Permission guide for the boost feature, reusing AppLockPermissionGuideActivity with its own
 * title and warning text. The back key does not close it. A granted permission sends the user back
 * through BridgeLauncher, and finishing the guide returns to BoostMainActivity.
 */
package com.belbenia.cleaner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.doit.aar.applock.activity.AppLockPermissionGuideActivity;
import com.belbenia.cleaner.R;

public class BoostMainPermissionGuideActivity extends AppLockPermissionGuideActivity {
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = (TextView) findViewById(R.id.applock_main_title);
        titleView.setText(R.string.junk_memory);
    }

    @Override
    protected final String getWarningText() {
        return getString(R.string.boost_permission_guide_warning);
    }

    @Override
    protected final boolean isCloseOnBack() {
        return false;
    }

    @Override
    protected final void onPermissionGranted() {
        super.onPermissionGranted();
        BridgeLauncher.startGoback(getApplicationContext());
    }

    @Override
    protected final void onGuideFinished() {
        // The isFinishing check lets the finish-and-relaunch run only once. SINGLE_TOP reuses
        // BoostMainActivity when it is already on top.
        if (!isFinishing()) {
            finish();
            Intent intent = new Intent(getApplicationContext(), BoostMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
}
