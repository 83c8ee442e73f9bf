/*
 * Builds the card list for the CPU cool-down result screen from the drop and the flags sent by the
 * progress screen. onIntentReceived stores the extras. reloadData fills the list only when it is
 * empty: a summary card first, then optional ad, app-clean, smart-lock, boost, app-lock and
 * feedback cards in that order. If no native ad card is ready at build time, the activity
 * registers with AdManager and inserts a later-loaded ad as the second card. onDestroy unregisters
 * the listener and destroys the manager.
 */
package com.belbenia.cleaner.cpu.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import com.remote.config.base.ConfigReader;
import com.valtaza.ads.loader.NativeAdLoader;
import com.valtaza.ads.manager.AdManager;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.smartlock.SmartLockHelper;
import com.belbenia.cleaner.util.TextSpanUtils;
import com.belbenia.cleaner.ui.CommonResultActivity;
import com.belbenia.cleaner.widget.card.CardActions;
import com.belbenia.cleaner.widget.model.CardItem;
import com.belbenia.cleaner.widget.model.IconActionCard;
import com.belbenia.cleaner.widget.model.NativeAdCard;
import com.belbenia.cleaner.widget.model.NativeAdWrapperCard;
import com.belbenia.global.utils.AdUtils;
import com.belbenia.global.utils.BoostUtils;
import com.belbenia.launcher.stat.StatReporter;
import com.belbenia.cpuunit.CpuUnitUtils;

import java.util.ArrayList;
import java.util.List;

import org.saturn.stark.nativeads.AdError;
import org.saturn.stark.nativeads.NativeAd;
import org.saturn.stark.nativeads.listener.NativeAdListener;

public class CpuCoolResultActivity extends CommonResultActivity implements View.OnClickListener {
    /**
     * -1 when the "dropped" extra is absent. Any value of 0 or below shows the "dropping" text
     * instead of a number.
     */
    private float droppedTemp = -1f;
    private boolean showTurboBoost = false;
    private boolean ignoreCoolDown = false;
    private Context context = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getApplicationContext();
        getApplicationContext();
        StatReporter.addCount(10051);
    }

    @Override
    protected final void onIntentReceived(Intent intent) {
        if (intent != null) {
            droppedTemp = intent.getFloatExtra("dropped", -1f);
            showTurboBoost = intent.getBooleanExtra("showTurboBoost", false);
            ignoreCoolDown = intent.getBooleanExtra("ignorecd", false);
        }
    }

    @Override
    public final int getResultType() {
        return 101;
    }

    @Override
    public final void reloadData() {
        // Builds only once. Later calls keep the existing list, including any ad inserted by the
        // listener.
        if (cardItems == null || cardItems.isEmpty()) {
            cardItems = new ArrayList<>();

            CharSequence temperatureStr;
            if (droppedTemp <= 0f) {
                temperatureStr = getString(R.string.cpu_temperature_is_dropping);
            } else {
                String temp = CpuUnitUtils.formatWithUnit(getApplicationContext(), droppedTemp);
                temperatureStr = TextSpanUtils.highlight(this, R.string.cpu_temperature_dropped_title, R.color.apec_blue, Typeface.BOLD, new String[]{temp});
            }

            IconActionCard iconCard = new IconActionCard();
            iconCard.iconRes = R.drawable.cpu_temp_with_snow;
            iconCard.summary = getString(-1814585639);
            iconCard.title = temperatureStr;
            iconCard.actionClickListener = CardActions.EMPTY_CLICK_LISTENER;
            cardItems.add(iconCard);

            CardItem adCard = buildAdCard();
            if (adCard != null) {
                cardItems.add(adCard);
            }

            // The probability defaults to 1.0 when the config has no value. Extra cards are
            // considered only when buildAdCard returned nothing.
            float chance = ConfigReader.getFloat(getApplicationContext(), "config", "show_ads_in_cpucooldown_result_possibility", 1.0F);
            boolean shouldShow = AdUtils.hitProbability(chance);

            if (adCard == null && shouldShow) {
                List<NativeAdCard> extraCards = buildExtraCards();
                if (extraCards.size() > 0) {
                    cardItems.addAll(extraCards);
                }
            }

            // A ready ad card is appended now. Otherwise the listener inserts one at index 1 when
            // an ad loads.
            NativeAdWrapperCard nativeAdWrapperCard = NativeAdLoader.getAdCard(context);
            if (nativeAdWrapperCard != null) {
                cardItems.add(nativeAdWrapperCard);
            } else {
                AdManager.getInstance(getApplicationContext()).addListener(adListener);
            }


            CardItem cardItem = buildAppCleanCard();
            if (cardItem != null) {
                cardItems.add(cardItem);
            }

            if (SmartLockHelper.isLockerDisabled(context)) {
                cardItem = buildSmartLockCard();
                cardItems.add(cardItem);
            }

            boolean noLimit = BoostUtils.isCoolDownPassed(getApplicationContext());
            // The boost card appears when the cool-down period has passed, or when this run
            // cleaned processes and the turbo flag was set.
            if ((ignoreCoolDown && showTurboBoost) || noLimit) {
                cardItem = buildBoostCard();
                cardItems.add(cardItem);

                getApplicationContext();
                StatReporter.addCount(10058);
            }

            cardItem = buildAppLockCard();
            if (cardItem != null) {
                cardItems.add(cardItem);
            }
            cardItem = buildFeedbackCard();
            if (cardItem != null) {
                cardItems.add(cardItem);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance(getApplicationContext()).removeListener(adListener);
        AdManager.getInstance(getApplicationContext()).destroy();
    }

    NativeAdListener adListener = new NativeAdListener() {

        @Override
        public final void onAdLoaded(NativeAd nativeAdInfo) {
            if (isFinishing() || nativeAdInfo == null) {
                return;
            }
            if (isFinishing()) {
                return;
            }
            NativeAdWrapperCard nativeAdWrapperCard = NativeAdLoader.getAdCard(context);
            // Inserts only into a built list. Index 1 places the ad directly after the summary
            // card.
            if (cardItems != null && cardItems.size() > 0) {
                cardItems.add(1, nativeAdWrapperCard);
                refreshResultList();
            }
        }

        @Override
        public final void onAdFailed(AdError adError) {

        }
    };
}
