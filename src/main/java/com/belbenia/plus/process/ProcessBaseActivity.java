/*
 * Base activity that initialises Rx, counts itself in ProcessTracker from onCreate to onDestroy,
 * registers with KeepAliveManager from onStart to onStop and records the last visit time. It also
 * overrides the transition after finish and startActivity.
 */
package com.belbenia.plus.process;

import android.content.Intent;
import android.os.Bundle;

import com.android.commonlib.CommonBaseActivity;
import com.rommel.rx.Rx;
import com.belbenia.global.utils.PrefUtils;
import com.ultron.era.keepalive.KeepAliveManager;

public abstract class ProcessBaseActivity extends CommonBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Rx.init(getApplicationContext());
        // The key is the class hash, so all live instances of one activity class share one
        // counter; onDestroy must release with the same key.
        ProcessTracker.acquire(getClass().hashCode());
        PrefUtils.setLong(getApplicationContext(), "sp_key_last_visit_time",
                System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing the package name means the tracker's delayed kill only fires in the process
        // whose name equals the package name.
        ProcessTracker.release(getClass().hashCode(), getPackageName());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Uses the instance hash, unlike ProcessTracker, so each instance registers separately;
        // onStop unregisters with the same value.
        KeepAliveManager.register(getApplicationContext(), this.hashCode());
    }

    @Override
    protected void onStop() {
        super.onStop();

        KeepAliveManager.unregister(getApplicationContext(), this.hashCode());
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(-1, -1);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(-1, -1);
    }
}
