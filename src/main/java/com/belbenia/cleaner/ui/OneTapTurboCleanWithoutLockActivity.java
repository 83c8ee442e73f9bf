/*
 * Variant of OneTapTurboCleanActivity that turns off screen dimming, reports its own page-shown
 * stat, and opens the result screen after the parent has handled completion or interruption.
 */
package com.belbenia.cleaner.ui;

import android.content.Intent;

import com.belbenia.launcher.stat.StatReporter;

import java.util.List;

public class OneTapTurboCleanWithoutLockActivity extends OneTapTurboCleanActivity {

    @Override
    protected boolean shouldDimScreen() {
        return false;
    }

    @Override
    protected void logPageShown() {
        StatReporter.report(10130);
    }

    @Override
    public void onCleanComplete() {
        // The parent's handling runs first, then the result screen opens.
        super.onCleanComplete();
        openBoostResult();
    }

    @Override
    public void onCleanInterrupted(String processName, int lastIndex, int itemCount, List<String> items, boolean fullCleanRequested) {
        super.onCleanInterrupted(processName, lastIndex, itemCount, items, fullCleanRequested);
        openBoostResult();
    }

    /**
     * Builds the result intent from the inherited freedMemory and processCount in a fresh task,
     * then closes this activity.
     */
    private void openBoostResult() {
        Intent result = new Intent(appContext, BoostResultActivity.class);
        result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        result.putExtra("ramfree", freedMemory);
        result.putExtra("count", processCount);
        result.putExtra("backToHome", false);
        startActivity(result);
        finish();
    }
}
