/*
 * Drives the home screen header. It wires the RAM, disk, app-lock, smart-lock, CPU and antivirus
 * listeners of a MultiActionCard to their views, picks which of the smart-lock, CPU and app-lock
 * tiles to show, and plays a one-time intro per card. In the intro, a 0-to-100 ValueAnimator
 * counts the usage percentages up through onAnimationUpdate, which reads totals copied into
 * fields. Alongside it, an AnimatorSet flies the UFO in, then grows the light beam, then adds a
 * BubblesView. The constructor resolves views and the temperature reader once, while bind may run
 * many times on the same holder.
 */
package com.belbenia.cleaner.widget.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.commonlib.util.ScreenUtils;
import com.cpu.temperature.core.CoolController;
import com.cpu.temperature.core.TempSensorReader;
import com.selritec.util.format.FileSizeFormatter;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.ui.AvGuideChecker;
import com.belbenia.cleaner.util.OverlaySettings;
import com.belbenia.cleaner.widget.BubblesView;
import com.belbenia.cleaner.widget.TouchScaleHelper;
import com.belbenia.cleaner.widget.model.CardItem;
import com.belbenia.cleaner.widget.model.MultiActionCard;
import com.belbenia.cpuunit.CpuUnitUtils;
import com.belbenia.global.utils.PrefUtils;
import com.belbenia.launcher.stat.StatReporter;
import com.belbenia.global.utils.AppUtils;

import java.util.Locale;

public final class HomeHeaderHolder extends BaseViewHolder implements ValueAnimator.AnimatorUpdateListener {

    private Context context = null;

    private View ramLayout = null;
    private View diskLayout = null;
    private View memoryBoost = null;
    private View junkFiles = null;

    private View cpuLayout = null;

    private View applockLayout = null;

    private View smartLockLayout = null;

    // ufo animation.
    private View ufoLayout = null;
    private View rubbishLight = null;

    private FrameLayout bubbleLayout = null;
    /**
     * Created after the light animation ends and replaced by the next intro; it is kept here so a
     * new intro can stop and detach the previous one.
     */
    private BubblesView bubblesView = null;

    private TextView ramOccupyPortion = null;
    private TextView diskOccupyPortion = null;

    private TextView ramInfo = null;
    private TextView diskInfo = null;

    private TextView boostSomething = null;

    /**
     * Null when getInstance threw. bind's temperature read then fails inside its own try, and the
     * label falls back to the cpu_cooler string.
     */
    private CoolController cpuCooler;

    /**
     * 22 dp converted to pixels once. It is used as both width and height of the app icon's bounds
     * on boostSomething when the package check succeeds.
     */
    private int iconSize;

    private View avEntry;
    private View avNewTip;

    private View.OnClickListener tipClickListener = null;
    private MultiActionCard boundCard = null;

    public HomeHeaderHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;

        ramLayout = itemView.findViewById(R.id.ram_layout);
        diskLayout = itemView.findViewById(R.id.disk_layout);

        cpuLayout = itemView.findViewById(R.id.home_header_cpu_layout);
        applockLayout = itemView.findViewById(R.id.home_header_applock_btn_layout);

        smartLockLayout = itemView.findViewById(R.id.home_header_smart_lock_layout);

        rubbishLight = itemView.findViewById(R.id.home_header_rubbish_light);
        ufoLayout = itemView.findViewById(R.id.home_header_ufo_layout);
        bubbleLayout = (FrameLayout) itemView.findViewById(R.id.home_header_rubbish_bubble_layout);

        boostSomething = (TextView) itemView.findViewById(R.id.boost_something);

        memoryBoost = itemView.findViewById(R.id.memory_boost);
        junkFiles = itemView.findViewById(R.id.junk_files);
        ramOccupyPortion = (TextView) itemView.findViewById(R.id.ram_occupy_portion);
        diskOccupyPortion = (TextView) itemView.findViewById(R.id.disk_occupy_portion);

        ramInfo = (TextView) itemView.findViewById(R.id.ram_info);
        diskInfo = (TextView) itemView.findViewById(R.id.disk_info);

        // Any exception from getInstance is swallowed, so construction continues.
        try {
            cpuCooler = TempSensorReader.getInstance(this.context);
        } catch (Exception e) {
        }

        iconSize = ScreenUtils.dp2px(context, 22f);

        avEntry = itemView.findViewById(R.id.av_entry);
        avNewTip = itemView.findViewById(R.id.av_new_tip);

        // The antivirus entry is hidden only here, at construction. bind never makes it visible
        // again, so the guide check is read once per holder.
        if (!AvGuideChecker.shouldShowAvGuide(this.context)) {
            avEntry.setVisibility(View.GONE);
        }

        // The new-tip badge shows while the stored counter is 0 or below, and a missing key reads
        // as 0; any positive value hides it.
        boolean showAvEntryNewTip = PrefUtils.getInt(this.context, "key_show_tip_for_antivirus", 0) <= 0;

        if (!showAvEntryNewTip) {
            avNewTip.setVisibility(View.GONE);
        }
    }

    @Override
    public final void bind(CardItem cardItem) {
        // A null item or a card of another type returns early and leaves the views as an earlier
        // bind left them.
        if (cardItem == null || !(cardItem instanceof MultiActionCard)) {
            return;
        }

        final MultiActionCard multiCard = (MultiActionCard) cardItem;

        // Memory Boost & Junk Clean.
        if (ramLayout != null) {
            TouchScaleHelper.attachScaleDown(ramLayout);
            ramLayout.setOnClickListener(multiCard.boostClickListener);
        }

        if (diskLayout != null) {
            TouchScaleHelper.attachScaleDown(diskLayout);
            diskLayout.setOnClickListener(multiCard.junkCleanClickListener);
        }

        // The UFO shares the junk-clean listener with the disk tile and junkFiles, while
        // memoryBoost shares the RAM tile's boost listener.
        if (ufoLayout != null) {
            TouchScaleHelper.attachScaleDown(ufoLayout);
            ufoLayout.setOnClickListener(multiCard.junkCleanClickListener);
        }

        if (memoryBoost != null) {
            memoryBoost.setOnClickListener(multiCard.boostClickListener);
        }

        if (junkFiles != null) {
            junkFiles.setOnClickListener(multiCard.junkCleanClickListener);
        }

        // App lock card.
        if (applockLayout != null) {
            applockLayout.setOnClickListener(multiCard.appLockClickListener);
        }

        if (smartLockLayout != null) {
            smartLockLayout.setOnClickListener(multiCard.smartLockClickListener);
        }

        if (cpuLayout != null) {
            cpuLayout.setOnClickListener(multiCard.cpuCoolerClickListener);
        }

        // The listener is built once per holder and forwards to the antivirus listener of the card
        // bound last.
        boundCard = multiCard;
        if (tipClickListener == null) {

            tipClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The badge is hidden for this holder only. Nothing shown here writes the
                    // preference read in the constructor, so a new holder may show it again.
                    avNewTip.setVisibility(View.GONE);

                    if (boundCard != null && boundCard.antivirusClickListener != null) {
                        boundCard.antivirusClickListener.onClick(v);
                    }
                }
            };
            avEntry.setOnClickListener(tipClickListener);
        }

        // locked is true when the charging locker is enabled, or when it is disabled and the
        // learned pref is true. It is false only when the locker is off and the pref is false or
        // missing.
        boolean locked = OverlaySettings.isChargingLockerEnabled(context) ||
                (!OverlaySettings.isChargingLockerEnabled(context) &&
                        PrefUtils.getBoolean(context, "sp_key_is_user_learned_smartLocker_action_or_card", false));

        // Each branch ends with exactly one of the three tiles visible: smart-lock when not
        // locked; otherwise CPU if the named package is installed, else app lock. Each case
        // reports its own stat code.
        if (locked) {
            smartLockLayout.setVisibility(View.GONE);
            if (AppUtils.isAppInstalled(context, "com.whatsapp")) {
                cpuLayout.setVisibility(View.VISIBLE);
                StatReporter.report(10308);
                applockLayout.setVisibility(View.GONE);
            } else {
                cpuLayout.setVisibility(View.GONE);
                applockLayout.setVisibility(View.VISIBLE);
                StatReporter.report(10310);
            }
        }

        if (!locked) {
            smartLockLayout.setVisibility(View.VISIBLE);
            StatReporter.report(10309);

            cpuLayout.setVisibility(View.GONE);
            applockLayout.setVisibility(View.GONE);
        }


        // The flag lives on the card, so the intro runs once per card object, not once per rebind,
        // until HomeCardController.update() clears it for new figures.
        if (!multiCard.animated) {
            // The totals are copied into fields because onAnimationUpdate, a listener on this
            // holder, cannot reach the card. A newer intro overwrites them, even in the middle of
            // a count.
            ramTotal = multiCard.ramTotal;
            ramUsed = multiCard.ramUsed;
            diskTotal = multiCard.diskTotal;
            diskUsed = multiCard.diskUsed;

            // 800 ms from 0 to 100; each tick scales the used amounts by that percent.
            ValueAnimator countAnimator = ValueAnimator.ofInt(0, 100).setDuration(800);
            countAnimator.addUpdateListener(this);
            countAnimator.start();

            AnimatorSet ufoAnimator = new AnimatorSet();
            ufoAnimator.setDuration(1000);

            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            float cardWidth = dm.widthPixels;
            // The UFO starts one full screen width to the left at zero scale, then overshoots
            // slightly past its rest position as it arrives. The set's 1000 ms duration applies to
            // all three children.
            ObjectAnimator ufoAnimatorX = ObjectAnimator.ofFloat(ufoLayout, "translationX", -cardWidth, 0);
            ufoAnimatorX.setInterpolator(new OvershootInterpolator());
            ObjectAnimator ufoAnimatorScaleX = ObjectAnimator.ofFloat(ufoLayout, "scaleX", 0.0f, 1.0f);
            ObjectAnimator ufoAnimatorScaleY = ObjectAnimator.ofFloat(ufoLayout, "scaleY", 0.0f, 1.0f);

            // Hide the light and drop any bubbles from an earlier intro, so the sequence starts
            // again from the UFO alone.
            if (rubbishLight != null) {
                rubbishLight.setVisibility(View.INVISIBLE);
            }

            if (bubblesView != null) {
                bubblesView.stopBubbles();
                bubbleLayout.removeView(bubblesView);
            }

            ufoAnimator.playTogether(ufoAnimatorX, ufoAnimatorScaleX, ufoAnimatorScaleY);

            ufoAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    // Runs after the UFO lands. The light grows from its top edge (pivotY 0) over
                    // 300 ms, and then its end listener builds a fresh full-size BubblesView.
                    if (rubbishLight != null) {

                        rubbishLight.setVisibility(View.VISIBLE);
                        rubbishLight.setPivotY(0);
                        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(rubbishLight, "scaleX", 0.0f, 1.0f);
                        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(rubbishLight, "scaleY", 0.0f, 1.0f);

                        AnimatorSet lightAnimator = new AnimatorSet();
                        lightAnimator.setDuration(300);
                        lightAnimator.playTogether(objectAnimatorX, objectAnimatorY);
                        lightAnimator.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {

                                bubblesView = new BubblesView(context);
                                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                                bubblesView.setLayoutParams(lp);
                                // When the bubbles finish, the view is removed from bubbleLayout,
                                // but the field still references it until the next intro replaces
                                // it.
                                bubblesView.setBubblesViewCallback(new BubblesView.BubblesViewCallback() {

                                    @Override
                                    public void onBubblesEnd() {
                                        if (bubbleLayout != null && bubblesView != null) {
                                            bubbleLayout.removeView(bubblesView);
                                        }
                                    }
                                });
                                // Index 0 places the bubbles behind the layout's other children.
                                bubbleLayout.addView(bubblesView, 0);

                                // Start drawing the bubbles and reschedule the view's delayed message.
                                bubblesView.animating = true;
                                bubblesView.invalidate();
                                // With no handler, only the invalidate runs. Otherwise any pending
                                // message is dropped first, so exactly one is queued, 5000 ms out.
                                if (bubblesView.handler != null) {
                                    bubblesView.handler.removeMessages(2);
                                    bubblesView.handler.sendEmptyMessageDelayed(2, 5000L);
                                }

                            }
                        });

                        lightAnimator.start();

                    }

                }
            });

            ufoAnimator.start();

            multiCard.animated = true;
        }

        // Both the total and the used value come from the card.
        if (ramInfo != null) {
            // These texts use the card's final values, not the animated ones, so they are complete
            // at once while the percentages count up.
            ramInfo.setText(formatStorageInfo(multiCard.ramTotal, multiCard.ramUsed));
        }

        if (diskInfo != null) {
            diskInfo.setText(formatStorageInfo(multiCard.diskTotal, multiCard.diskUsed));
        }

        if (boostSomething != null) {
            TouchScaleHelper.attachScaleDown(boostSomething);

            boolean isWhatsAppInstalled = AppUtils.isAppInstalled(context, "com.whatsapp");

            Drawable boostSomethingDrawable = null;
            String textForBoostSomething = null;

            // When the named package is installed, the button gets the app icon at iconSize square
            // and the app-clean text. Otherwise it gets the CPU-cooler icon at 15 by 25 dp and a
            // temperature or fallback label, with a different stat code for each case.
            if (isWhatsAppInstalled) {
                StatReporter.report(10312);
                boostSomethingDrawable = context.getResources().getDrawable(R.drawable.icon_home_header_whatsapp);
                textForBoostSomething = context.getResources().getString(R.string.app_clean_wa);
                boostSomething.setOnClickListener(multiCard.whatsAppClickListener);

                if (boostSomethingDrawable != null) {
                    boostSomethingDrawable.setBounds(0, 0, iconSize, iconSize);
                }

            } else {
                StatReporter.report(10313);
                boostSomethingDrawable = context.getResources().getDrawable(R.drawable.cpu_cooler_default);

                float cpuTemperature = 0f;
                try {
                    cpuTemperature = cpuCooler.getTemperature();
                } catch (Exception e) {
                }

                // Zero covers both a failed read and a reading of 0 or below, and both show the
                // plain cpu_cooler string. A reading such as 41.5 is formatted with its unit by
                // CpuUnitUtils instead.
                if (cpuTemperature > 0f) {
                    textForBoostSomething = CpuUnitUtils.formatWithUnit(this.context, cpuTemperature);

                } else {
                    textForBoostSomething = context.getResources().getString(R.string.cpu_cooler);
                }

                boostSomething.setOnClickListener(multiCard.cpuCoolerClickListener);

                int cpuCoolerIconWidth = ScreenUtils.dp2px(this.context, 15f);
                int cpuCoolerIconHeight = ScreenUtils.dp2px(this.context, 25f);

                if (boostSomethingDrawable != null) {
                    boostSomethingDrawable.setBounds(0, 0, cpuCoolerIconWidth, cpuCoolerIconHeight);
                }

            }

            // Empty text or a null drawable leaves the previous value in place rather than
            // clearing it.
            if (!TextUtils.isEmpty(textForBoostSomething)) {
                boostSomething.setText(textForBoostSomething);
            }
            if (boostSomethingDrawable != null) {
                boostSomething.setCompoundDrawables(boostSomethingDrawable, null, null, null);
            }
        }
    }

    private long ramTotal = 0;
    private long ramUsed = 0;
    private long diskTotal = 0;
    private long diskUsed = 0;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // getAnimatedValue returns the boxed Integer from ofInt(0, 100), and the cast unboxes it,
        // so this listener fits only the int animator created in bind.
        int animationValue = (int) animation.getAnimatedValue();

        // The multiply comes before the divide to keep precision. Example: used 4000 at value 25
        // gives 1000.
        long ramUsedNow = ramUsed * animationValue / 100;
        long diskUsedNow = diskUsed * animationValue / 100;

        // These are percentages of the total, not of the used amount. With ramTotal 8000, ramUsed
        // 4000 and value 50, ramUsedNow is 2000 and the text shows 25; it reaches 50 at the end.
        int ramPortion = percentOf(ramUsedNow, ramTotal);
        int diskPortion = percentOf(diskUsedNow, diskTotal);

        if (ramOccupyPortion != null) {
            ramOccupyPortion.setText(String.valueOf(ramPortion));
        }

        if (diskOccupyPortion != null) {
            diskOccupyPortion.setText(String.valueOf(diskPortion));
        }
    }

    /**
     * Fills the common_storage_info pattern with the total first and the used amount second, each
     * formatted by FileSizeFormatter. Locale.US is passed so the pattern is applied under US
     * conventions whatever the device locale.
     */
    private String formatStorageInfo(long total, long used) {
        String totalSize = FileSizeFormatter.format(total);
        String usedSize = FileSizeFormatter.format(used);
        Resources res = context.getResources();
        String pattern = res.getString(R.string.common_storage_info);
        return String.format(Locale.US, pattern, totalSize, usedSize);
    }

    /**
     * Returns part * 100 / whole, truncated, for example (1000, 4000) gives 25. It returns
     * 0 when either is zero or negative, which also avoids dividing by zero.
     */
    private static int percentOf(long part, long whole) {
        int ret = 0;
        if (part > 0 && whole > 0) {
            ret = (int) (part * 100 / whole);
        }
        return ret;
    }

}
