/*
 * Shows the junk-clean result as a list of cards. openRubbishResult starts it with junk_size and
 * backToHome extras, and onIntentReceived copies the size into junkSize. reloadData builds the
 * list once, in a fixed order: cleaned-size summary, ad card, fallback ad cards, native ad, app
 * clean, lock, boost, app lock, feedback. If no native ad is ready, cleanListener inserts one
 * later at position 1. onDestroy unregisters that listener.
 */
package com.selritec.cache.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.remote.config.base.ConfigReader;
import com.valtaza.ads.manager.AdManager;
import com.valtaza.ads.loader.NativeAdLoader;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.smartlock.SmartLockHelper;
import com.belbenia.cleaner.ui.CommonResultActivity;
import com.belbenia.cleaner.util.TextSpanUtils;
import com.belbenia.cleaner.widget.boost.BoostResultController;
import com.belbenia.cleaner.widget.model.CardItem;
import com.belbenia.cleaner.widget.model.NativeAdCard;
import com.belbenia.cleaner.widget.model.NativeAdWrapperCard;
import com.belbenia.cleaner.widget.model.JunkCleanedCard;
import com.belbenia.global.utils.AdUtils;
import com.belbenia.global.utils.BoostUtils;
import com.belbenia.launcher.stat.StatReporter;
import com.selritec.util.format.FileSizeFormatter;

import java.util.ArrayList;
import java.util.List;

import org.saturn.stark.nativeads.AdError;
import org.saturn.stark.nativeads.NativeAd;
import org.saturn.stark.nativeads.listener.NativeAdListener;

public class RubbishCleanResultActivity extends CommonResultActivity implements View.OnClickListener {

    @SuppressWarnings("unused")
    private RecyclerView recyclerView = null;
    private long junkSize = 0;
    private Context context = null;

    /**
     * Registered only by reloadData when no native ad card was ready. It inserts the late ad at
     * index 1, right after the summary card, and only into a list that is already populated.
     */
    NativeAdListener cleanListener = new NativeAdListener() {
        @Override
        public final void onAdLoaded(NativeAd nativeAd) {
            if (isFinishing()) {
                return;
            }

            if (nativeAd != null) {
                if (!isFinishing()) {
                    NativeAdWrapperCard cardItem = NativeAdLoader.getAdCard(context);
                    if (cardItems != null && cardItems.size() > 0) {
                        cardItems.add(1, cardItem);
                        refreshResultList();
                    }
                }
            }
        }

        @Override
        public final void onAdFailed(AdError simpleAdError) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        StatReporter.addCount(10114);

        Intent intent = new Intent("com.action.clean.finish");
        // Broadcasts whatever junkSize holds at this point; it stays 0 unless onIntentReceived has
        // already run during super.onCreate.
        intent.putExtra("key_free_disk", junkSize);
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onIntentReceived(Intent intent) {
        if (intent != null) {
            // A missing extra gives 0, which makes reloadData show the plain completion title
            // instead of a size.
            junkSize = intent.getLongExtra("junk_size", 0);
        }
    }

    @Override
    public final int getResultType() {
        return 102;
    }

    @Override
    public final void reloadData() {
        // The list is built only when empty, so later reloads keep both the existing cards and any
        // ad inserted by the listener.
        if (cardItems == null || cardItems.isEmpty()) {
            cardItems = new ArrayList<>();

            // Junk cleaned
            long size = junkSize;
            JunkCleanedCard cleanedCardItem = new JunkCleanedCard();
            cleanedCardItem.iconRes = R.drawable.rubbish_result;
            cleanedCardItem.summary = getString(R.string.junk_cleaned_summary);
            // A positive size is formatted and highlighted in blue inside the junk_cleaned2
            // string; zero or less shows junk_clean_complete.
            if (size > 0) {
                cleanedCardItem.title = TextSpanUtils.highlight(this, R.string.junk_cleaned2,
                        R.color.apec_blue,
                        1,
                        new String[]{FileSizeFormatter.format(size)});
            } else {
                cleanedCardItem.title = getString(R.string.junk_clean_complete);
            }
            cleanedCardItem.actionClickListener = BoostResultController.emptyClickListener;
            cardItems.add(cleanedCardItem);

            // native ad
            CardItem cardItem = buildAdCard();
            if (cardItem != null) {
                cardItems.add(cardItem);
            }

            // extra cards
            boolean showAd = AdUtils.hitProbability(ConfigReader.getFloat(getApplicationContext()
                    , "config"
                    , "show_ads_in_rubbish_result_possibility"
                    , 1.0f));
            // The fallback ad cards are used only when buildAdCard returned null and the
            // configured chance hits; the chance defaults to 1.0 when config has no value.
            if (cardItem == null && showAd) {
                // ad card, native ad card is failed
                List<NativeAdCard> extraCards = buildExtraCards();
                if (extraCards.size() > 0) {
                    cardItems.addAll(extraCards);
                }
            }

            // Native ad
            NativeAdWrapperCard adCard = NativeAdLoader.getAdCard(context);
            // When no ad is ready now, the listener is added so an ad can appear in the list
            // later.
            if (adCard != null) {
                cardItems.add(adCard);
            } else {
                AdManager.getInstance(getApplicationContext()).addListener(cleanListener);
            }

            // App clean
            CardItem appCleanCardItem = buildAppCleanCard();
            if (appCleanCardItem != null) {
                cardItems.add(appCleanCardItem);
            }

            // Lock.
            if (SmartLockHelper.isLockerDisabled(context)) {
                cardItem = buildSmartLockCard();
                cardItems.add(cardItem);
            }

            // Boost phone
            if (BoostUtils.isCoolDownPassed(getApplicationContext())) {
                cardItem = buildBoostCard();
                cardItems.add(cardItem);
                // This stat is counted only when the boost card is actually shown.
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

    public static void openRubbishResult(Context context, long size, boolean backToHome) {
        ComponentName componentName = new ComponentName(context, RubbishCleanResultActivity.class);
        Intent intent = new Intent();
        // NEW_TASK is required because callers such as CacheCleanDelegate start this page from a
        // Context that may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(componentName);
        intent.putExtra("junk_size", size);
        intent.putExtra("backToHome", backToHome);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed before the AdManager is destroyed, so no ad callback reaches
        // this finished activity.
        AdManager.getInstance(getApplicationContext()).removeListener(cleanListener);
        AdManager.getInstance(getApplicationContext()).destroy();
    }
}
