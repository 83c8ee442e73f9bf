/*
 * Floating boost panel that shows memory usage as a percentage and animates it in
 * BoostFloatProgressView. Tapping the progress area starts ProcessCleaner and plays two
 * animations: the bar drops from 1 to 0, then rises to the new usage. The other buttons open
 * settings, junk cleaning or home, and then hide the panel. show() and hide() switch the
 * "key_boost-window_showing" preference and stop or start BoostFloatService. Handler message 2,
 * sent after cleaning, refreshes the percentage text one second later.
 */
package com.belbenia.cleaner.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.commonlib.util.ToastUtils;
import com.power.taskmanager.processclear.ProcessRunningInfo;
import com.selritec.cache.scanner.base.RubbishScanningActivity;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.service.BoostSettings;
import com.belbenia.cleaner.util.ProcessCleaner;
import com.belbenia.cleaner.widget.BoostFloatProgressView;
import com.belbenia.global.utils.PrefUtils;
import com.belbenia.launcher.stat.StatReporter;

import java.util.List;

public final class BoostFloatView extends LinearLayout implements View.OnClickListener {

    /**
     * Only the onFinished callback does work. It queues a text refresh with the usage measured at
     * that moment.
     */
    private ProcessCleaner processor;

    Context context;
    BoostFloatProgressView progressView;
    private View titleLayout;
    private View guideContainer;
    /**
     * Ignores further progress taps until the whole boost sequence ends. It is cleared in the
     * final onAnimationEnd.
     */
    boolean boosting;
    /**
     * Usage fraction (0 to 1) the bar currently shows, used to cap the downward animation.
     */
    float lastProgress;

    /**
     * Runs on the looper of the thread that built the view. Message 1 toasts the String in obj.
     * Message 2 expects a Float usage fraction in obj, which is unboxed and shown with animation.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtils.show(Toast.makeText(
                            context, (String) msg.obj, Toast.LENGTH_SHORT));
                    break;
                case 2:
                    if (progressView != null) {
                        float u = (Float) msg.obj;
                        updateProgressText(u, true);
                    }
                    break;
            }
        }
    };

    public BoostFloatView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.layout_boost_float_setting, this);
        processor = new ProcessCleaner(this.context, new ProcessCleaner.ClearCallback() {
            @Override
            public void onProcessesFound(long size, List<ProcessRunningInfo> processes) {

            }

            @Override
            public void onProcessesKilled(List<ProcessRunningInfo> killed) {

            }

            @Override
            public void onFinished(long clearSize) {
                // Dropping any pending refresh leaves only the latest usage queued.
                handler.removeMessages(2);
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = processor.getMemoryUsage();
                handler.sendMessageDelayed(msg, 1000);
            }
        });
        titleLayout = findViewById(R.id.boost_float_title_layout);
        progressView = (BoostFloatProgressView) findViewById(R.id.boost_float_setting_progress_layout);
        guideContainer = findViewById(R.id.boost_float_setting_guide_container);

        progressView.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        guideContainer.setOnClickListener(this);

        findViewById(R.id.boost_float_layout_parent).setOnClickListener(this);
        findViewById(R.id.boost_float_setting_btn).setOnClickListener(this);
        findViewById(R.id.boost_float_junk_clean_btn).setOnClickListener(this);
        findViewById(R.id.boost_float_setting_guide_close).setOnClickListener(this);
    }

    final void setProgressRateText(float animValue) {
        updateProgressText(animValue, false);
    }

    private void updateProgressText(float animValue, boolean needAnim) {
        // animValue 0 ~ 1
        if (progressView != null) {
            // Example: 0.634 gives Math.round(63.4) = 63, shown as "63%".
            String progressText = Math.round(animValue * 100) + "%";
            progressView.setRateTextAnimated(progressText, needAnim);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the panel background dismisses it.
            case R.id.boost_float_layout_parent:
                hide();
                break;
            case R.id.boost_float_setting_guide_container:
                StatReporter.report(10172);
                // This flag, also set by the close button, makes show() hide the guide
                // permanently.
                PrefUtils.setBoolean(context, "sp_key_has_dismissed_or_pressed_float_close_guide", true);
                SettingActivity.startClearTask(context);
                hide();
                break;
            case R.id.boost_float_setting_guide_close:
                StatReporter.report(10171);
                PrefUtils.setBoolean(context, "sp_key_has_dismissed_or_pressed_float_close_guide", true);
                guideContainer.setVisibility(GONE);
                break;
            case R.id.boost_float_setting_btn:
                StatReporter.addCount(10149);
                SettingActivity.startClearTask(context);
                hide();
                break;
            case R.id.boost_float_junk_clean_btn:
                StatReporter.addCount(10148);
                RubbishScanningActivity.start(context);
                hide();
                break;
            case R.id.boost_float_title_layout:
                StatReporter.addCount(10147);
                BridgeLauncher.startHome(context);
                hide();
                break;
            case R.id.boost_float_setting_progress_layout:
                StatReporter.addCount(10146);
                StatReporter.addCount(10049);
                StatReporter.addCount(10137);

                if (!boosting) {
                    handler.removeMessages(2);
                    boosting = true;
                    // canClear decides the status text, the delayed refresh in the second
                    // animation and whether stat 10156 is counted.
                    final boolean canClear = ProcessCleaner.canClear(context);
                    float usage = processor.getMemoryUsage();
                    if (canClear) {
                        // When clearing is allowed, the last boost time is reset to 0 and usage is
                        // read again, so finalUsage is the value read after that reset.
                        BoostSettings.setLastBoostTime(processor.context, 0L);
                        usage = processor.getMemoryUsage();
                    }
                    // Cleaning runs alongside the animations. Its onFinished posts its own refresh
                    // message.
                    processor.start(true, false);
                    final float finalUsage = usage;
                    // First phase runs 1 to 0 over 500 ms. The bar never rises above lastProgress:
                    // with lastProgress 0.6, the value 0.8 keeps the bar at 0.6 and 0.3 moves it
                    // to 0.3.
                    ValueAnimator hide = ValueAnimator.ofFloat(1f, 0f).setDuration(500);
                    hide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float animatedValue = (float) animation.getAnimatedValue();
                            progressView.setBirdPercent(animatedValue);
                            if (animatedValue <= lastProgress) {
                                progressView.setProgressPercent(animatedValue);
                            } else {
                                progressView.setProgressPercent(lastProgress);
                            }
                            progressView.setCurveViewProgress(animatedValue / lastProgress);
                        }
                    });
                    hide.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            progressView.stopBirdAnimation();
                            BoostFloatProgressView view = progressView;
                            // Fades the color view from its current color to targetColor over one
                            // second, then records the new color so a repeat tap skips the fade.
                            if (view.color != view.targetColor) {
                                ObjectAnimator anim = ObjectAnimator.ofInt(view.colorView, "backgroundColor", view.color, view.targetColor);
                                anim.setEvaluator(view.colorEvaluator);
                                anim.setDuration(1000);
                                anim.start();
                                view.color = view.targetColor;
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Counts stat 10156 when usage is still above the boost threshold.
                            if (canClear) {
                                if (finalUsage > BoostSettings.getBoostThreshold(context))
                                    StatReporter.addCount(10156);
                            }
                            progressView.setProgressColor(progressView.normalColor);
                            // Second phase runs 0 to 1 over 500 ms, with the bar capped at
                            // finalUsage.
                            ValueAnimator show = ValueAnimator.ofFloat(0, 1f).setDuration(500);
                            show.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float animatedValue = (float) animation.getAnimatedValue();
                                    progressView.setBirdPercent(animatedValue);
                                    if (animatedValue <= finalUsage) {
                                        progressView.setProgressPercent(animatedValue);
                                    } else {
                                        progressView.setProgressPercent(finalUsage);
                                    }
                                    progressView.setCurveViewProgress(animatedValue / finalUsage);
                                }
                            });
                            show.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    // When clearing was not possible, the percentage text comes
                                    // back after one second from finalUsage. Removing pending
                                    // message 2 first keeps a single refresh queued.
                                    progressView.setProgressRateText(canClear ? context.getString(R.string.boost_float_boost_process_boostfinish) : context.getString(R.string.boost_float_boost_process_cleared));
                                    if (!canClear) {
                                        handler.removeMessages(2);
                                        Message msg = Message.obtain();
                                        msg.what = 2;
                                        msg.obj = finalUsage;
                                        handler.sendMessageDelayed(msg, 1000);
                                    }
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Only now can another tap start a boost, and the next
                                    // downward animation is capped at the new value.
                                    boosting = false;
                                    lastProgress = finalUsage;
                                    progressView.startBirdAnimation();
                                    BoostFloatWindow.getInstance(context).updateMemory(finalUsage);
                                }
                            });
                            show.start();
                        }
                    });
                    hide.start();
                }
                break;
        }
    }

    public final void show() {
        setVisibility(View.VISIBLE);
        // The close guide appears on the first three shows, raising the count each time. Once the
        // count reaches 3, or the flag is set, the guide stays hidden.
        int count = PrefUtils.getInt(context, "sp_key_float_close_guide_show_count", 0);
        if (PrefUtils.getBoolean(context, "sp_key_has_dismissed_or_pressed_float_close_guide", false) || count >= 3) {
            guideContainer.setVisibility(GONE);
        } else {
            guideContainer.setVisibility(VISIBLE);
            PrefUtils.setInt(context, "sp_key_float_close_guide_show_count", ++count);
        }
        if (progressView != null) {
            progressView.startBirdAnimation();
        }
        // The bird starts full before the bar animates.
        progressView.setBirdPercent(1.0f);
        final float usage = processor.getMemoryUsage();
        lastProgress = usage;
        {
            final boolean canClear = ProcessCleaner.canClear(context);
            float boostThreshold = BoostSettings.getBoostThreshold(context);
            int color;
            // The high-usage color is used only when clearing is possible and usage exceeds the
            // stored threshold.
            if (canClear && usage > boostThreshold) {
                StatReporter.addCount(10156);
                color = progressView.highUsageColor;
            } else {
                color = progressView.normalColor;
            }
            progressView.setProgressColor(color);
        }
        // With a single value the animator runs from 0 to 1 over one second. Bar and text are
        // capped at usage: with usage 0.45, the value 0.7 displays 45%.
        ValueAnimator show = ValueAnimator.ofFloat(1f).setDuration(1000);
        show.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                if (animatedValue <= usage) {
                    progressView.setProgressPercent(animatedValue);
                    setProgressRateText(animatedValue);
                } else {
                    progressView.setProgressPercent(usage);
                    setProgressRateText(usage);
                }
                progressView.setCurveViewProgress(animatedValue / usage);
            }
        });
        show.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                BoostFloatWindow.getInstance(context).updateMemory(usage);
                // Stores the shown usage as the new threshold. If 0.7 is stored, a later show with
                // 0.75 uses the high-usage color.
                BoostSettings.setBoostThreshold(context, usage);
            }
        });
        show.start();
        progressView.startBirdAnimation();
        // The bubble stays away while the panel is up (BoostFloatService reads this).
        PrefUtils.putBoolean(context, "key_boost-window_showing", true);
        BoostFloatService.hide(context);
    }

    public final void hide() {
        setVisibility(View.GONE);
        if (progressView != null) {
            progressView.stopBirdAnimation();
        }
        // Clears the flag and restarts the bubble service, reversing what show() did.
        PrefUtils.putBoolean(context, "key_boost-window_showing", false);
        BoostFloatService.start(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (event.getAction()) {
            // Back closes the panel on key up. The event still goes to the superclass.
            case KeyEvent.ACTION_UP:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        hide();
                        break;
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

}
