/*
 * Builds and drives the home screen's card list: loadCardItems assembles a header card wired to
 * tile listeners, an optional app-clean card, an app-lock list card, an optional rate card and a
 * feedback card, and hands them to BoostResultController. Updates reach the adapter through
 * handler messages 100 (set data), 101 (remove the junk card) and 102 (refresh), so background
 * work such as AppLoadTask never touches the adapter directly. readStorageUse writes RAM and disk
 * figures into the header card, so that card must exist first. Card taps arrive through
 * cardListener and branch on the card type.
 */
package com.belbenia.cleaner.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.commonlib.widget.expandable.model.ExpandableItem;
import com.doit.aar.applock.activity.AppLockPasswordActivity;
import com.doit.aar.applock.data.model.AppLockEntry;
import com.doit.aar.applock.track.AppLockTracker;
import com.doit.aar.applock.utils.RecentAppsCache;
import com.selritec.cache.AppCleanActivity;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.feedback.FeedbackActivity;
import com.belbenia.cleaner.util.DialogUtils;
import com.belbenia.cleaner.widget.boost.BoostResultController;
import com.belbenia.cleaner.widget.listener.CardActionListener;
import com.belbenia.cleaner.widget.model.AppJunkCard;
import com.belbenia.cleaner.widget.model.BoostCard3;
import com.belbenia.cleaner.widget.model.CardItem;
import com.belbenia.cleaner.widget.model.ConfigurableCard;
import com.belbenia.cleaner.widget.model.ListCard;
import com.belbenia.cleaner.widget.model.MultiActionCard;
import com.belbenia.global.utils.PrefUtils;
import com.belbenia.launcher.stat.StatReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.interlaken.common.task.TaskExecutor;

public final class HomeCardController implements View.OnClickListener {
    Context appContext;
    BoostResultController cardAdapter;
    long dismissDelay = 362;
    ArrayList<CardItem> cards = null;
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created the controller; 100 and 102 are dropped once the activity is gone or finishing.
     */
    Handler handler = new Handler() {
        @Override // android.os.Handler
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (HomeCardController.this.activity != null && !HomeCardController.this.activity.isFinishing()) {
                        HomeCardController.this.cardAdapter.setData(HomeCardController.this.items);
                        return;
                    }
                    return;
                case 101:
                    // Bails out with no adapter, no inner adapter or an empty list, so message 101
                    // does nothing before loadCardItems.
                    if (HomeCardController.this.cardAdapter == null || HomeCardController.this.cardAdapter.adapter == null || HomeCardController.this.items == null || HomeCardController.this.items.size() <= 0) {
                        return;
                    }
                    // Counts positions so the adapter is told exactly which row disappeared.
                    int index = 0;
                    Iterator<CardItem> it = HomeCardController.this.items.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            return;
                        }
                        CardItem item = it.next();
                        if (item instanceof AppJunkCard) {
                            // Returning right after removal keeps the ArrayList iterator from
                            // advancing over the changed list, which would throw
                            // ConcurrentModificationException; only the first AppJunkCard is
                            // removed.
                            HomeCardController.this.items.remove(item);
                            HomeCardController.this.cardAdapter.adapter.notifyItemRemoved(index);
                            return;
                        }
                        index++;
                    }
                case 102:
                    if (HomeCardController.this.activity != null && !HomeCardController.this.activity.isFinishing()) {
                        HomeCardController.this.cardAdapter.refresh();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Whole-card taps on types 17, 38 and 40 act like their action buttons, 32 opens app lock and
     * 34 opens feedback; null models and other types are ignored.
     */
    CardActionListener cardListener = new CardActionListener() {
        @Override // com.belbenia.cleaner.widget.listener.CardActionListener
        public final void onCardClick(CardItem model) {
            if (model != null) {
                switch (model.getType()) {
                    case 17:
                    case 38:
                    case 40:
                        onActionClick(model);
                        return;
                    case 32:
                        if (HomeCardController.this.appContext != null) {
                            // The learned flag and tracking happen only when an application
                            // context exists, and before the lock screen opens.
                            PrefUtils.putBoolean(HomeCardController.this.appContext, "sp_key_is_user_learned_applock_action_or_card", true);
                            AppLockTracker.track(1042);
                            AppLockPasswordActivity.start(HomeCardController.this.appContext.getApplicationContext());
                            return;
                        }
                        return;
                    case 34:
                        FeedbackActivity.start(HomeCardController.this.activity);
                        return;
                    default:
                        return;
                }
            }
        }

        @Override // com.belbenia.cleaner.widget.listener.CardActionListener
        public final void onActionClick(CardItem model) {
            if (model != null) {
                switch (model.getType()) {
                    case 17:
                        // Setting five_start_given makes the next loadCardItems leave out the rate
                        // card; the rate page opens after both preferences are saved.
                        PrefUtils.putBoolean(HomeCardController.this.appContext, "five_start_given", true);
                        StatReporter.report(10013);
                        PrefUtils.putBoolean(HomeCardController.this.appContext, "key_show_rate_us", true);
                        DialogUtils.openRatePage(HomeCardController.this.appContext);
                        return;
                    case 38:
                        ConfigurableCard card = (ConfigurableCard) model;
                        // Opens the rate page only when the card's action is shown; the cast
                        // assumes every type-38 model is a ConfigurableCard.
                        if (card != null && card.showAction) {
                            PrefUtils.putBoolean(HomeCardController.this.appContext, "five_start_given", true);
                            StatReporter.report(10013);
                            PrefUtils.putBoolean(HomeCardController.this.appContext, "key_show_rate_us", true);
                            DialogUtils.openRatePage(HomeCardController.this.appContext);
                            return;
                        }
                        return;
                    case 40:
                        // Marks that the user acted on the clean card, whichever branch follows;
                        // the click time saved afterwards is whole minutes, so 1,700,000,000,000
                        // ms becomes 28,333,333, which fits an int.
                        HomeCardController.this.cleanRequested = true;
                        // When addCard saw a card with a positive count but no size, the tap opens
                        // another app's package instead of the cleaner.
                        if (!HomeCardController.this.cleanCardShown) {
                            StatReporter.report(10180);
                            StatReporter.report(10049);
                            StatReporter.report(10137);
                            AppCleanActivity.start(HomeCardController.this.activity);
                        } else {
                            StatReporter.report(10181);
                            DialogUtils.openApp(HomeCardController.this.appContext, "com.whatsapp");
                        }
                        // click time is stored in minutes
                        PrefUtils.putInt(HomeCardController.this.appContext, "sp_key_app_clean_card_click", (int) ((System.currentTimeMillis() / 1000) / 60));
                        return;
                    default:
                        return;
                }
            }
        }
    };
    /**
     * Set true by addCard for a type-40 card with size at or below zero and a positive count;
     * decides which branch the type-40 action takes.
     */
    boolean cleanCardShown = false;
    boolean cleanRequested = false;
    /**
     * The list shown by the adapter; AppLoadTask and updateCacheCardItem change it and then post
     * message 100 so the adapter receives the current list.
     */
    List<CardItem> items = null;
    Activity activity = null;
    private RecyclerView recyclerView = null;
    public MultiActionCard cardTemplate = null;

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
    }

    /**
     * Requires a non-null activity, whose application context becomes appContext; the adapter and
     * its layout manager are set up before any cards load.
     */
    public HomeCardController(Activity activity, RecyclerView recycler) {
        this.activity = activity;
        this.appContext = this.activity.getApplicationContext();
        this.recyclerView = recycler;
        this.cardAdapter = new BoostResultController(this.activity, this.recyclerView);
        this.cardAdapter.attachLayoutManager();
    }

    /**
     * Builds the list once: the header with its tiles and the device's RAM and storage use, then
     * the WhatsApp clean, app-lock, rate and feedback cards. The app-lock card shows once
     * AppLoadTask has read the recent apps.
     */
    public final void loadCardItems() {
        // A fresh header card is built on every call, and readStorageUse below needs it to exist.
        cardTemplate = new MultiActionCard();
        cardTemplate.boostClickListener = new BoostClickListener(this);
        cardTemplate.junkCleanClickListener = new CleanClickListener(this);
        cardTemplate.appLockClickListener = new AppLockClickListener(this);
        cardTemplate.smartLockClickListener = new SmartLockClickListener(this);
        cardTemplate.cpuCoolerClickListener = new CpuTempClickListener(this);
        cardTemplate.antivirusClickListener = new AntivirusClickListener(this);
        cardTemplate.whatsAppClickListener = new AppCleanClickListener(this);
        // Fills the header's RAM and disk figures before the card is added and first drawn.
        readStorageUse();
        items = new ArrayList<>();
        items.add(cardTemplate);
        // Added only when the loader returned a card.
        CardItem appClean = addDefaultCard();
        if (appClean != null) {
            items.add(appClean);
        }
        ListCard appLock = new ListCard();
        appLock.listener = cardListener;
        // Hidden until AppLoadTask fills it and sets it visible.
        appLock.visible = false;
        items.add(appLock);
        // Left out once the user has used the rate action, which sets five_start_given.
        if (!PrefUtils.getBoolean(appContext, "five_start_given", false)) {
            BoostCard3 rate = new BoostCard3();
            rate.title = appContext.getString(R.string.card_rate_title);
            rate.content = appContext.getString(R.string.rate_dialog_text);
            rate.actionText = appContext.getString(R.string.rate_dialog_button);
            rate.actionVisible = true;
            rate.actionTextColor = Color.WHITE;
            rate.listener = cardListener;
            items.add(rate);
        }
        ConfigurableCard feedback = new ConfigurableCard(34);
        feedback.title = appContext.getString(R.string.string_boost_card_list_item_card_1_feedback_title);
        feedback.summary = appContext.getString(R.string.string_boost_card_list_item_card_1_feedback_content);
        feedback.titleColor = Color.parseColor("#444444");
        feedback.summaryColor = Color.parseColor("#88444444");
        feedback.listener = cardListener;
        items.add(feedback);
        // The first draw is posted before the recent apps load, so the list appears with the
        // app-lock card hidden; AppLoadTask posts 100 again when done.
        handler.sendEmptyMessage(100);
        TaskExecutor.getInstance().execute(new AppLoadTask(this, appLock));
    }

    /**
     * Reads the RAM and storage use again and redraws the list. The header's intro runs again, so
     * its holder takes the new figures.
     */
    public final void update() {
        // Without this guard readStorageUse would dereference a missing header card if update ran
        // before loadCardItems.
        if (cardTemplate != null) {
            readStorageUse();
            cardTemplate.animated = false;
            handler.sendEmptyMessage(102);
        }
    }

    /** Re-reads the WhatsApp clean card, for example after the cleaner returns; a clean app drops it. */
    public final void updateCacheCardItem() {
        // The null check in the loop condition makes this a no-op before loadCardItems; only the
        // first AppJunkCard is handled.
        for (int i = 0; items != null && i < items.size(); i++) {
            if (items.get(i) instanceof AppJunkCard) {
                // addCard may set cleanCardShown for the reloaded card but never clears it.
                CardItem card = addCard(new AppJunkCard());
                if (card == null) {
                    // Removing or replacing at the same index keeps the other cards in order.
                    items.remove(i);
                } else {
                    items.set(i, card);
                }
                handler.sendEmptyMessage(100);
                return;
            }
        }
    }

    public final void setBirdAnimationListener(BoostResultController.AnimationListener listener) {
        cardAdapter.listener = listener;
    }

    private void readStorageUse() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        cardTemplate.ramTotal = memory.totalMem;
        // Used RAM is total minus available: 4,096 MB total with 1,536 MB available gives 2,560 MB
        // used.
        cardTemplate.ramUsed = memory.totalMem - memory.availMem;
        // Disk figures cover the data partition only, in bytes.
        StatFs disk = new StatFs(Environment.getDataDirectory().getPath());
        cardTemplate.diskTotal = disk.getTotalBytes();
        cardTemplate.diskUsed = disk.getTotalBytes() - disk.getAvailableBytes();
    }

    final CardItem addDefaultCard() {
        return addCard(new AppJunkCard());
    }

    final CardItem addCard(AppJunkCard junkCard) {
        CardItem card = WhatsAppCleanCardHelper.loadWhatsAppCard(this.appContext, junkCard, this.cardListener);
        // The cast follows the type check, so cards of other types are returned unchanged without
        // touching the flag; a type-40 card is assumed to be an AppJunkCard.
        if (card != null && card.getType() == 40 && ((AppJunkCard) card).size <= 0 && ((AppJunkCard) card).count > 0) {
            this.cleanCardShown = true;
        }
        return card;
    }

    // Keeps the recent-list order and returns at most four package names.
    static List<String> collectRecentAppNames(List<ExpandableItem> data) {
        // Null or empty input returns an immutable empty list, which AppLoadTask stores as the
        // card's items.
        if (data == null || data.isEmpty()) {
            return Collections.emptyList();
        }
        // The outer loop walks the recent-package order, so matches follow recency rather than the
        // order of data; every item is cast to AppLockEntry.
        LinkedList<String> recentLists = RecentAppsCache.recentPackages;
        ArrayList<String> matches = new ArrayList<>();
        Iterator<String> it = recentLists.iterator();
        while (it.hasNext()) {
            String name = it.next();
            for (ExpandableItem item : data) {
                // A package present more than once in data is added once per copy.
                if (name.equals(((AppLockEntry) item).packageName)) {
                    matches.add(((AppLockEntry) item).packageName);
                }
            }
        }
        // Example: recent [a, b, c, d, e, f] with data holding f, c, a, e, b gives matches [a, b,
        // c, e, f] and names [a, b, c, e].
        ArrayList<String> names = new ArrayList<>();
        int i = 0;
        Iterator<String> it2 = matches.iterator();
        while (true) {
            if (!it2.hasNext()) {
                break;
            }
            String pkg = it2.next();
            // Stops at four names; null entries are skipped without being counted.
            if (i >= 4) {
                break;
            } else if (pkg != null) {
                names.add(pkg);
                i++;
            }
        }
        return names;
    }
}
