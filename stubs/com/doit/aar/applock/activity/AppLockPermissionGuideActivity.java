// Small replacement for the app-lock library's usage-access guide screen (com.doit.aar.applock):
// explains why usage access is needed, opens the system screen for it, and once the access is
// granted tells the subclass and finishes the guide.
package com.doit.aar.applock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.doit.aar.applock.checker.AppLockChecker;

public abstract class AppLockPermissionGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_permission_guide);
        ((TextView) findViewById(R.id.applock_guide_warning)).setText(getWarningText());
        findViewById(R.id.applock_guide_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLockChecker.requestUsageAccess(AppLockPermissionGuideActivity.this, getWarningText());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppLockChecker.hasUsageAccess(this)) {
            onPermissionGranted();
            onGuideFinished();
        }
    }

    @Override
    public void onBackPressed() {
        if (isCloseOnBack()) {
            super.onBackPressed();
        } else {
            onGuideFinished();
        }
    }

    protected abstract String getWarningText();

    protected boolean isCloseOnBack() {
        return true;
    }

    protected void onPermissionGranted() {
    }

    protected void onGuideFinished() {
        finish();
    }
}
