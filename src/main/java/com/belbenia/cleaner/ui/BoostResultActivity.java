/*
 * Result screen shown after a memory boost. The boost figures arrive as intent extras in
 * onIntentReceived, and reloadData builds the card list from them once. onCardsLoaded then either
 * guides the user to the accessibility settings or marks an ad load as pending. A native ad that
 * loads later is inserted into the existing list through adListener. The shortcut is created once,
 * in onCreate, and onDestroy releases the receiver and the ad listener.
 */
package com.belbenia.cleaner.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.commonlib.util.ToastUtils;
import com.remote.config.base.ConfigReader;
import com.power.accessibility.monitor.AccessibilityUtils;
import com.power.taskmanager.processclear.ProcessRunningInfo;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.smartlock.SmartLockHelper;
import com.belbenia.cleaner.widget.model.CardItem;
import com.belbenia.cleaner.widget.model.NativeAdCard;
import com.belbenia.cleaner.widget.model.NativeAdWrapperCard;
import com.belbenia.global.utils.AppUtils;
import com.belbenia.global.utils.AdUtils;
import com.belbenia.global.utils.PrefUtils;
import com.belbenia.global.utils.ShortcutUtils;
import com.belbenia.launcher.stat.StatReporter;
import com.valtaza.ads.loader.NativeAdLoader;
import com.valtaza.ads.manager.AdManager;
import com.ultron.era.keepalive.KeepAliveManager;

import org.interlaken.common.task.TaskExecutor;
import org.saturn.stark.nativeads.AdError;
import org.saturn.stark.nativeads.NativeAd;
import org.saturn.stark.nativeads.listener.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class BoostResultActivity extends CommonResultActivity implements View.OnClickListener {

    // runtime info
    private long ramFree = 0;
    /**
     * processCount and ramFree start at 0 and are replaced from the extras in onIntentReceived,
     * keeping 0 when an extra is missing.
     */
    private int processCount = 0;
    /**
     * Tracks whether accessibilityReceiver is registered, so it is unregistered at most once,
     * either by the receiver itself or by onDestroy.
     */
    private boolean receiverRegistered;

    private CardItem firstCard;
    private CardItem secondCard;
    private ArrayList<String> processNames;
    private ArrayList<ProcessRunningInfo> runningProcesses;
    private boolean boostFromResultPage;
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shortcut and its toast appear only once per install. The flag is set right after
        // creation, and every later launch checks it.
        boolean hasCreatedShortcut = PrefUtils.getBoolean(
                getApplicationContext(), "sp_key_ever_created_shortcut", false);

        // create booster shortcut
        if (!hasCreatedShortcut &&
                (hasItemsToClean || (accessibilityGranted && accessibilityRunning))) {
            ShortcutUtils.createShortcut(getApplicationContext(),
                    getString(R.string.string_setting_list_item_sleep_and_screenoff),
                    R.drawable.onetap_turbo_boost,
                    new ComponentName(getApplicationContext(), OneTapTurboCleanWithoutLockActivity.class),
                    "one_tap_turbo_boost_shortcut", false);
            String hint = getString(com.belbenia.cleaner.R.string.one_tap_hibernate_shortcut_created);
            // The toast is created once and then reused with new text.
            if (toast == null) {
                toast = Toast.makeText(getApplicationContext(), hint, Toast.LENGTH_SHORT);
            }
            toast.setText(hint);
            toast.setDuration(Toast.LENGTH_SHORT);
            ToastUtils.show(toast);
            PrefUtils.putBoolean(getApplicationContext(), "sp_key_ever_created_shortcut", true);
        }
    }

    @Override
    protected final void readIntentExtras() {
        super.readIntentExtras();

        Intent intent = getIntent();
        if (intent != null) {
            boostFromResultPage = intent
                    .getBooleanExtra("extra_boost_from_result_page", false);
        }

    }

    @Override
    protected final void onIntentReceived(Intent intent) {
        if (intent != null) {
            ramFree = intent.getLongExtra("ramfree", 0);
            processCount = intent.getIntExtra("count", 0);
            // Names are collected from the running-process list. A missing list leaves an empty
            // name list rather than null.
            runningProcesses = intent.getParcelableArrayListExtra("extra_process_running_info");
            ArrayList<String> processNames = new ArrayList<>();
            if (runningProcesses != null) {
                for (ProcessRunningInfo processRunningInfo : runningProcesses) {
                    processNames.add(processRunningInfo.processName);
                }
            }
            this.processNames = processNames;
        }
    }

    @Override
    public final int getResultType() {
        return 100;
    }

    @Override
    public final void reloadData() {
        // Cards are built only once; a non-empty list from an earlier call is kept as is.
        if (cardItems != null && !cardItems.isEmpty()) {
            return;
        }

        cardItems = new ArrayList<>();

        firstCard = buildFreedSizeCard(ramFree, processCount);
        if (firstCard != null) {
            StatReporter.report(10153);
            cardItems.add(firstCard);
        }

        secondCard = buildMemoryCard(ramFree, processCount, boostFromResultPage);
        if (secondCard != null) {
            cardItems.add(secondCard);
        }

        CardItem adCard = buildAdCard();
        if (adCard != null) {
            cardItems.add(adCard);
        }

        // Extra ad cards are added only when no ad card was built and a probability from remote
        // config passes. That probability defaults to 1.0 when the config has no value.
        boolean showExtra = AdUtils.hitProbability(ConfigReader.getFloat(getApplicationContext(),
                "config", "show_ads_in_boost_result_possibility", 1.0f));
        if (adCard == null && showExtra) {
            List<NativeAdCard> extras = buildExtraCards();
            if (extras.size() > 0) {
                cardItems.addAll(extras);
            }
        }

        // use a ready ad card, otherwise wait for one to load
        NativeAdWrapperCard card = NativeAdLoader.getAdCard(appContext);
        if (card != null) {
            cardItems.add(card);
        } else {
            // The listener added here is removed in onDestroy. Its onAdLoaded inserts the card
            // once an ad arrives.
            AdManager.getInstance(getApplicationContext()).addListener(adListener);
        }

        CardItem cleaner = buildAppCleanCard();
        if (cleaner != null) {
            cardItems.add(cleaner);
        }

        // The smart lock card is added whenever the locker counts as disabled, that is, when the
        // device is offline or the stored flag is not "true".
        if (SmartLockHelper.isLockerDisabled(appContext)) {
            CardItem locker = buildSmartLockCard();
            cardItems.add(locker);
        }

        CardItem appLock = buildAppLockCard();
        if (appLock != null) {
            cardItems.add(appLock);
        }

        CardItem feedback = buildFeedbackCard();
        if (feedback != null) {
            cardItems.add(feedback);
        }

        // The title is shown only when firstCard is not in the list.
        boolean showTitle = !cardItems.contains(firstCard);
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
    }

    @Override
    protected final void onCardsLoaded() {
        // prompt user to enable accessibility service when necessary
        if (!AccessibilityUtils.isServiceEnabled(this) && AccessibilityUtils.isAccessibilitySupported()) {
            StatReporter.report(10154);

            // Registered only once. The receiver unregisters itself after the first enabled
            // broadcast.
            if (!receiverRegistered) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("BROADCAST_ACCESSIBILITY_ENABLED");
                AppUtils.registerOwnReceiver(this, accessibilityReceiver, filter);
                receiverRegistered = true;
            }

            Intent intent = AccessibilityUtils.getAccessibilitySettingsIntent();
            // NO_HISTORY keeps the settings screen out of the back stack once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            try {
                // If starting the settings screen throws, the method returns before the
                // authorization window is shown.
                KeepAliveManager.prepare(getApplicationContext());
                startActivity(intent);

            } catch (Exception e) {
                // no settings screen to guide the user through
                return;
            }

            // create the authorization window once
            if (authorizationWindow == null) {
                authorizationWindow = new AuthorizationWindow(this);
            }

            authorizationWindow.show();

        } else {
            StatReporter.report(10169);

            // loadingAd is set before the task is queued and cleared when the executor runs it.
            // Only one such task is therefore queued at a time.
            if (!loadingAd) {
                loadingAd = true;
                TaskExecutor.getInstance().execute(
                        new Runnable() {
                            @Override
                            public final void run() {
                                loadingAd = false;
                            }
                        });
            }
        }

    }

    boolean loadingAd = false;
    private BroadcastReceiver accessibilityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (action.equals("BROADCAST_ACCESSIBILITY_ENABLED")) {
                StatReporter.report(10155);

                if (authorizationWindow != null && authorizationWindow.isShown()) {
                    authorizationWindow.hide();
                    authorizationWindow = null;
                }

                ComponentName caller = new ComponentName(context, BoostResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean(accessibilityGrantedKey, true);
                // Brings the user back to this activity with accessibilityGrantedKey set to true
                // in the bundle.
                BridgeLauncher.startGobackWithComponent(context, caller, bundle);

                if (receiverRegistered) {
                    receiverRegistered = false;
                    try {
                        unregisterReceiver(accessibilityReceiver);
                    } catch (Exception e) {
                        // ignored
                    }
                }

            }

        }

    };

    NativeAdListener adListener = new NativeAdListener() {
        @Override
        public final void onAdLoaded(NativeAd ad) {
            if (isFinishing() || ad == null) {
                return;
            }

            if (isFinishing()) {
                return;
            }

            NativeAdWrapperCard adCard = NativeAdLoader.getAdCard(appContext);

            // add ad card
            if (cardItems != null && cardItems.size() > 0) {
                // Inserted at index 1, right after the first card. An empty or null list gets no
                // card.
                cardItems.add(1, adCard);
                refreshResultList();
            }

        }

        @Override
        public final void onAdFailed(AdError error) {
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (receiverRegistered) {
            receiverRegistered = false;
            unregisterReceiver(accessibilityReceiver);
        }
        // The listener is removed before the ad manager is destroyed.
        AdManager.getInstance(
                getApplicationContext()).removeListener(adListener);
        AdManager.getInstance(
                getApplicationContext()).destroy();
    }

}
