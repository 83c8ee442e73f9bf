/*
 * Shows the result page for the special-app clean, result type 103. Unlike the junk page, onCreate
 * sets up its own layout, theme colour, title view, accessibility state and card adapter.
 * reloadData builds the card list once: a decorative header, then the same ad, lock, boost,
 * app-lock and feedback cards as the junk page. It has no size card, no late-ad listener and no
 * app-clean card. onIntentReceived is empty, so the junk_size extra sent by openSpecialResult is
 * never read.
 */
package com.selritec.cache.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.power.accessibility.monitor.AccessibilityMonitor;
import com.power.accessibility.monitor.AccessibilityUtils;
import com.remote.config.base.ConfigReader;
import com.belbenia.cleaner.smartlock.SmartLockHelper;
import com.belbenia.cleaner.ui.CommonResultActivity;
import com.belbenia.cleaner.widget.boost.BoostResultController;
import com.belbenia.cleaner.widget.model.CardItem;
import com.belbenia.cleaner.widget.model.FigureCard;
import com.belbenia.cleaner.widget.model.NativeAdCard;
import com.belbenia.global.utils.AdUtils;
import com.belbenia.global.utils.BoostUtils;
import com.belbenia.launcher.stat.StatReporter;

import java.util.ArrayList;
import java.util.List;

public class SpecialAppCleanResultActivity extends CommonResultActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_clean);

        setThemeColor(getResources().getColor(R.color.color_app_clean_btn_bg));

        titleView = (TextView) findViewById(R.id.app_clean_layout_up_layout_title);

        appContext = getApplicationContext();
        // Accessibility state is read once here: whether the service is enabled, whether the
        // monitor is enabled, and whether it is monitoring. It is not refreshed later in this
        // class.
        accessibilityMonitor = new AccessibilityMonitor(getApplicationContext());
        accessibilityGranted = AccessibilityUtils.isServiceEnabled(appContext);
        accessibilityRunning = AccessibilityUtils.isMonitorEnabled();
        isMonitoring = accessibilityMonitor.isMonitoring();

        findViewById(R.id.app_clean_layout_up_layout_back).setOnClickListener(this);

        resultList = (RecyclerView) findViewById(R.id.app_clean_recyclerview);
        // The adapter is bound to the RecyclerView found above, and cardItems starts empty so the
        // first reloadData builds the list.
        cardAdapter = new BoostResultController(this, resultList);
        cardAdapter.attachLayoutManager();
        cardItems = new ArrayList<>();
        // Called last because the override below writes to titleView, which must already have been
        // found.
        setTitleForType(103);
    }

    @Override
    public final boolean isResultPageEnabled() {
        return false;
    }

    @Override
    public final void setTitleForType(int type) {
        super.setTitleForType(type);
        // The base class sets the title first; only type 103 then replaces its text.
        if (type == 103) {
            titleView.setText(R.string.app_clean_wa);
        }
    }

    @Override
    public final void onIntentReceived(Intent intent) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_clean_layout_up_layout_back: {
                onBackPressed();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final int getResultType() {
        return 103;
    }

    @Override
    public final void reloadData() {
        if (cardItems == null || cardItems.isEmpty()) {
            cardItems = new ArrayList<>();
            CardItem cardItem;
            // A disabled, non-interactive header card with a fixed background colour and image
            // takes the first slot.
            FigureCard figureCardItem = new FigureCard();
            figureCardItem.bgColor = R.color.app_clean_top_color;
            figureCardItem.imageRes = R.drawable.wa_background_img_transparent;
            figureCardItem.enabled = false;
            cardItems.add(figureCardItem);

            // native ad
            cardItem = buildAdCard();
            if (cardItem != null) {
                cardItems.add(cardItem);
            }

            // extra cards
            boolean showAd = AdUtils.hitProbability(ConfigReader.getFloat(getApplicationContext()
                    , "config"
                    , "show_ads_in_rubbish_result_possibility"
                    , 1.0f));
            // Fallback ad cards are added only when buildAdCard returned null and the configured
            // chance hits; the chance defaults to 1.0.
            if (cardItem == null && showAd) {
                // ad card, native ad card is failed
                List<NativeAdCard> extraCards = buildExtraCards();
                if (extraCards.size() > 0) {
                    cardItems.addAll(extraCards);
                }
            }

            // Lock.
            if (SmartLockHelper.isLockerDisabled(appContext)) {
                // Added without a null check, the same as on the junk result page.
                cardItem = buildSmartLockCard();
                cardItems.add(cardItem);
            }

            // Boost phone
            if (BoostUtils.isCoolDownPassed(getApplicationContext())) {
                cardItem = buildBoostCard();
                cardItems.add(cardItem);
                // Counted only when the boost card is shown.
                StatReporter.addCount(10110);
            }

            // App lock
            cardItem = buildAppLockCard();
            if (cardItem != null) {
                cardItems.add(cardItem);
            }

            // Feedback card
            cardItem = buildFeedbackCard();
            if (cardItem != null) {
                cardItems.add(cardItem);
            }
        }
    }

    public static void openSpecialResult(Context context, long size) {
        ComponentName componentName = new ComponentName(context, SpecialAppCleanResultActivity.class);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(componentName);
        intent.putExtra("junk_size", size);
        // backToHome is always false here. NEW_TASK lets CacheCleanDelegate start this page from a
        // non-Activity Context.
        intent.putExtra("backToHome", false);
        context.startActivity(intent);
    }
}
