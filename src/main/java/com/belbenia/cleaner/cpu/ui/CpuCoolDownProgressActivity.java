/*
 * Plays the CPU cool-down animation and, when a package list is passed in, kills those processes
 * on a background task and measures the temperature drop. onCreate reads the start temperature,
 * the packages and the turbo flag from the intent. It then fades in the result layout, timed to
 * the snowfall when there are packages. The worker posts the measured drop back through the
 * handler to update the title. When the fade ends, an exit animation runs, and after 800 ms
 * CpuCoolResultActivity is opened with the drop and the flags. The back button and back press open
 * it at once. droppedTemp is written on the worker thread and read when that intent is built.
 */
package com.belbenia.cleaner.cpu.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.cpu.temperature.core.CoolController;
import com.cpu.temperature.core.TempSensorReader;
import com.power.taskmanager.processclear.ProcessRunningInfo;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.util.ProcessCleaner;
import com.belbenia.global.utils.BoostUtils;
import com.belbenia.plus.process.ProcessBaseActivity;
import com.belbenia.cpuunit.CpuUnitUtils;

import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.interlaken.common.task.TaskExecutor;

public class CpuCoolDownProgressActivity extends ProcessBaseActivity implements Animator.AnimatorListener, View.OnClickListener, SnowFallView.SnowFallCallback {
    ProcessCleaner processCleaner;
    private ObjectAnimator alphaAnimator = null;
    private Animator exitAnimator = null;
    private SnowFallView snowView = null;
    private TextView titleView = null;
    private TextView tipsView = null;
    private View checkView = null;
    private View resultLayout = null;
    Handler handler = new Handler();
    /**
     * -1 means no "temp" extra was given. Only a value above 0 lets the title show a number and
     * lets "dropped" be forwarded.
     */
    float startTemp = -1f;
    List<ProcessRunningInfo> runningPkgs = null;
    private boolean showTurboBoost = false;
    CoolController coolController = null;
    Random random = new Random();
    /**
     * Stays -1 unless the worker reaches the line that stores the drop.
     */
    float droppedTemp = -1f;
    /**
     * True only when this screen cleans processes; forwarded to the result screen as "ignorecd".
     */
    private boolean ignoreCoolDown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(-1294179501);
        processCleaner = new ProcessCleaner(getApplicationContext(), null);

        Intent intent = getIntent();
        if (intent != null) {
            startTemp = intent.getFloatExtra("temp", -1f);
            runningPkgs = intent.getParcelableArrayListExtra("pkgs");
            showTurboBoost = intent.getBooleanExtra("showTurboBoost", false);
        }

        snowView = (SnowFallView) findViewById(R.id.snow_scene);
        snowView.setCallback(this);
        findViewById(R.id.back).setOnClickListener(this);

        checkView = findViewById(R.id.cool_result_check);
        titleView = (TextView) findViewById(R.id.cpu_drop_title);
        tipsView = (TextView) findViewById(R.id.cpu_drop_tips);
        resultLayout = findViewById(R.id.cool_result_layout);

        // Sets the title before any measurement. With packages and a positive start temperature,
        // this formats a drop of 0.
        updateTitle(0f);

        boolean pendingCleanRunning = (runningPkgs != null && runningPkgs.size() > 0);

        // Fades the result layout in
        alphaAnimator = ObjectAnimator.ofFloat(resultLayout, View.ALPHA, pendingCleanRunning ? 0f : 0.2f, 1f);
        // This activity listens to the fade: the start makes the layout visible, the end starts
        // the exit sequence, and a cancel finishes the activity.
        alphaAnimator.addListener(this);

        if (pendingCleanRunning) {
            // Fallback used when there is no snow view. It gives a delay of 333 ms and a duration
            // of 666 ms, because of integer division.
            long alphaAnimationDuration = 1000l;
            if (snowView != null) {
                alphaAnimationDuration = snowView.getAnimationDuration();
                // Start the snowfall once
                if (!snowView.snowing) {
                    snowView.snowing = true;
                    snowView.pendingStart = true;
                    snowView.invalidate();
                }
            }
            // The fade waits one third of the snowfall duration and runs for the remaining two
            // thirds. For example, 1500 ms gives a 500 ms delay and a 1000 ms fade, ending at 1500
            // ms.
            alphaAnimator.setStartDelay(alphaAnimationDuration / 3);
            alphaAnimator.setDuration(alphaAnimationDuration * 2 / 3);
        } else {
            // Without packages the fade starts from 0.2 alpha and runs for 1000 ms with no delay.
            alphaAnimator.setDuration(1000l);
        }

        alphaAnimator.start();

        if (pendingCleanRunning) {
            try {
                // If the reader cannot be obtained, coolController is null. The worker's readings
                // then throw into its outer catch, and the posted drop stays 0.
                coolController = TempSensorReader.getInstance(getApplicationContext());
            } catch (Exception e) {
                coolController = null;
            }

            BoostUtils.onBoostSuccess(getApplicationContext(), startTemp);

            ignoreCoolDown = true;

            // Kill the selected processes and measure the temperature drop off the UI thread.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    // Processes are killed before the temperature is read, so the reading reflects
                    // the state after cleaning.
                    processCleaner.clearProcesses(runningPkgs, 0L);
                    float dropped = 0f;

                    try {
                        // The first reading is discarded; only the second one is used.
                        coolController.readTemperature();
                        float endTemp = -1f;
                        try {
                            endTemp = coolController.readTemperature();
                        } catch (Exception e) {
                            endTemp = startTemp;
                        }
                        // A failed or non-positive reading falls back to startTemp, which yields a
                        // drop of 0.
                        if (endTemp <= 0f) {
                            endTemp = startTemp;
                        }

                        // Clamps so the drop is never negative. For example, start 45 and read 47
                        // gives end 45, so the drop is 0.
                        endTemp = (endTemp > startTemp) ? startTemp : endTemp;

                        dropped = startTemp - endTemp;

                        if (dropped <= 0f) {
                            // A zero drop is replaced by a value from 1.0 to 1.9. nextInt(10)
                            // returns 0 to 9; for example 3 gives 1.3.
                            dropped = 1f + ((float) random.nextInt(10)) / 10f;
                        }

                        droppedTemp = dropped;
                        // Stores the post-cool temperature when a start temperature was passed.
                        // For example, a start of 45.0 with a drop of 1.3 stores 43.7.
                        if (startTemp > 0f) {
                            coolController.saveTemperature(startTemp - dropped);
                        }
                    } catch (Exception e) {
                        // ignore
                    }

                    // The title update is posted only while the activity is alive. onDestroy also
                    // clears any pending posts.
                    if (!isFinishing()) {
                        final float finalDropped = dropped;
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                updateTitle(finalDropped);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back: {
                startResultActivity();
                finish();
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        startResultActivity();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        snowView.snowBitmap.recycle();

        if (handler != null) {
            // Drops a pending title update and the delayed result launch, so neither runs after
            // destruction.
            handler.removeCallbacksAndMessages(null);
        }

        if (alphaAnimator != null) {
            // Listeners are removed before cancelling. Otherwise cancel would call
            // onAnimationCancel and onAnimationEnd, finishing again or starting the result screen.
            alphaAnimator.removeAllListeners();
            if (alphaAnimator.isRunning()) {
                alphaAnimator.cancel();
            }
        }

        if (exitAnimator != null) {
            exitAnimator.removeAllListeners();
            if (exitAnimator.isRunning()) {
                exitAnimator.cancel();
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        resultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (checkView != null && titleView != null && tipsView != null) {
            // Timeline: the check mark spins for 350 ms, then it shrinks and fades together with
            // the title and tips for another 350 ms. With the 100 ms set delay, the sequence ends
            // 800 ms after the fade ends, matching the postDelayed below.
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(checkView, View.ROTATION_Y, 0f, 360f);
            rotateAnimator.setDuration(350);
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(checkView, View.SCALE_X, 1f, 0f);
            scaleXAnimator.setStartDelay(350);
            scaleXAnimator.setDuration(350);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(checkView, View.SCALE_Y, 1f, 0f);
            scaleYAnimator.setStartDelay(350);
            scaleYAnimator.setDuration(350);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(checkView, View.ALPHA, 1f, 0f);
            alphaAnimator.setStartDelay(350);
            alphaAnimator.setDuration(350);
            ObjectAnimator titleAlphaAnimator = ObjectAnimator.ofFloat(titleView, View.ALPHA, 1f, 0f);
            titleAlphaAnimator.setStartDelay(350);
            titleAlphaAnimator.setDuration(350);
            ObjectAnimator tipsAlphaAnimator = ObjectAnimator.ofFloat(tipsView, View.ALPHA, 1f, 0f);
            tipsAlphaAnimator.setStartDelay(350);
            tipsAlphaAnimator.setDuration(350);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(rotateAnimator, scaleXAnimator, scaleYAnimator, alphaAnimator, titleAlphaAnimator, tipsAlphaAnimator);
            exitAnimator = animatorSet;
            exitAnimator.setStartDelay(100);
            animatorSet.start();
        }

        Runnable startResultRunnable = new Runnable() {
            @Override
            public final void run() {
                // Skipped if back was already pressed, which has itself started the result screen
                // and finished.
                if (!isFinishing()) {
                    startResultActivity();
                    finish();
                }
            }
        };
        handler.postDelayed(startResultRunnable, 800);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled fade finishes without opening the result screen.
        finish();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    private void updateTitle(float dropped) {
        if (!isFinishing()) {
            // Also requires a positive start temperature. Otherwise the fixed title resource is
            // shown and the drop value is ignored.
            boolean pendingCleanRunning = (runningPkgs != null && runningPkgs.size() > 0 && !(startTemp <= 0f));
            if (pendingCleanRunning) {
                String temperatureStr = CpuUnitUtils.formatWithUnit(getApplicationContext(), dropped);
                titleView.setText(String.format(Locale.US, getString(-1946004632), temperatureStr));
            } else {
                titleView.setText(-2097147013);
            }
        }
    }

    private void startResultActivity() {
        Intent intent = new Intent(getApplicationContext(), CpuCoolResultActivity.class);
        // SINGLE_TOP reuses a result activity already at the top of the stack instead of stacking
        // a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // "dropped" is sent only for a positive start temperature. Without it, the result screen
        // reads -1 and shows the "dropping" text.
        if (startTemp > 0f) {
            intent.putExtra("dropped", droppedTemp);
        }
        intent.putExtra("showTurboBoost", showTurboBoost);
        intent.putExtra("ignorecd", ignoreCoolDown);

        startActivity(intent);
    }
}
