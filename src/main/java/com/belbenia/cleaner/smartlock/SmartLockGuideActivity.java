/*
 * Shows a title-less guide dialog that offers to turn on the charging locker. Its one button
 * reports the locker state, stores the enable flag through SmartLockHelper, switches on the locker
 * SDK config and closes the screen. A statistics event is reported when the dialog is created and
 * another when the button is pressed.
 */
package com.belbenia.cleaner.smartlock;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.launcher.stat.StatReporter;

import org.saturn.sdk.activity.DismissActivity;
import org.saturn.sdk.config.LockerConfig;

public class SmartLockGuideActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.smart_lock_guide_dialog);
        // The translucent status bar is requested only on KitKat and later, where the flag exists.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        TextView guideLockNow = (TextView) findViewById(R.id.guide_lock_activity_now);
        guideLockNow.setOnClickListener(this);
        guideLockNow.getPaint().setFakeBoldText(true);
        getApplicationContext();
        StatReporter.report(51234);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guide_lock_activity_now:
                getApplicationContext();
                StatReporter.report(51235);
                // This runs before enableChargingLocker, so the report is sent while the
                // charging_locker_enable preference still holds its previous value.
                SmartLockHelper.reportLockerState(getApplicationContext());
                SmartLockHelper.enableChargingLocker(getApplicationContext());
                // Failures from the locker SDK calls are swallowed so the dialog still finishes.
                // If DismissActivity.start throws, setEnabled is skipped.
                try {
                    DismissActivity.start(getApplicationContext());
                    LockerConfig.getInstance(getApplicationContext()).setEnabled(true);
                } catch (Exception ex) {
                }
                finish();
                break;
            default:
                break;
        }
    }
}
