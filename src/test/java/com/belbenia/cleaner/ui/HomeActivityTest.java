/*
 * Robolectric tests for the home screen: what the side drawer's entries open, the two-press back
 * exit, the memory header, the card list and its holders, the exit-clean ad listener and the
 * WhatsApp card's check time. setUp installs com.whatsapp before every test. startHome builds the
 * screen, lets a second of main-looper time pass and clears the started-activity queue, so each
 * later getNextStartedActivity returns only what the test itself triggered. Drawer motion goes
 * through settle(), because the drawer moves only when computeScroll is called.
 */
package com.belbenia.cleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.b.RateDialog;
import com.belbenia.cleaner.service.CoreService;
import com.belbenia.cleaner.widget.card.BaseViewHolder;
import com.belbenia.cleaner.widget.model.AppJunkCard;
import com.belbenia.cleaner.widget.model.NativeAdCard;
import com.belbenia.launcher.core.LauncherGlobal;
import com.selritec.cache.scanner.AppCacheScanner;
import com.selritec.util.format.FileSizeFormatter;
import com.selritec.scan.option.ScanOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.saturn.stark.interstitial.comb.callback.AdListenerRegistry;
import org.saturn.stark.nativeads.NativeAd;
import org.saturn.stark.nativeads.NativeAdContent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private Application app;
    /**
     * Set only by startHome; tests that build the screen through their own controller leave home
     * and drawer null.
     */
    private HomeActivity home;
    private DrawerLayout drawer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Installed before each test, so the package counts as present whenever the screen is
        // built.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
    }

    private void startHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        drawer = home.findViewById(R.id.drawer_layout);
        idle();
        // Anything the screen started while opening is dropped here, so openedBy and the card
        // checks see only their own launches.
        shadowOf(app).clearNextStartedActivities();
    }

    private static void idle() {
        // Runs every main-looper task that falls due within the next second of the shadow clock;
        // it does not wait for other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Robolectric draws nothing, so the drawer's slide is stepped here as drawing would step it. */
    private void settle() {
        // 50 steps of 20 ms cover one second. After each step computeScroll advances the drawer's
        // slide; without it the drawer would stay where the click left it and isDrawerOpen would
        // not change.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    /**
     * Opens the drawer with the settings button, clicks one entry and checks that the drawer has
     * closed again. An explicit launch is returned as its target class name, and an implicit one,
     * which has no component, as its data URI.
     */
    private String openedBy(int drawerEntry) {
        home.findViewById(R.id.settings).performClick();
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        home.findViewById(drawerEntry).performClick();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        Intent next = shadowOf(app).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    @Test
    public void drawerEntriesOpenWhatTheirCodeNames() {
        startHome();
        assertEquals("com.belbenia.cleaner.cpu.ui.CpuTempDetectorActivity", openedBy(R.id.home_settingbar_layout_up_cpu_cool_down));
        assertEquals("com.doit.aar.applock.activity.AppLockPasswordActivity", openedBy(R.id.home_settingbar_layout_up_applock));
        assertEquals("com.belbenia.cleaner.feedback.FeedbackActivity", openedBy(R.id.home_settingbar_layout_down_feedback));
        assertEquals("com.belbenia.launcher.snsshare.SnsShareDialogActivity", openedBy(R.id.home_settingbar_layout_down_share));
        assertTrue(openedBy(R.id.home_settingbar_layout_down_like_us).contains("facebook"));
        assertEquals("https://twitter.com/ExampleStudio", openedBy(R.id.home_settingbar_layout_down_follow_us));
        assertEquals(SettingDesktopActivity.class.getName(), openedBy(R.id.home_settingbar_layout_down_desktop_shortcuts));
        assertEquals(SettingActivity.class.getName(), openedBy(R.id.home_settingbar_layout_down_setting));
        assertEquals("com.selritec.cache.AppCleanActivity", openedBy(R.id.home_settingbar_layout_app_clean));
        // The smart-lock entry can open either of two screens, so either class name passes.
        assertTrue(openedBy(R.id.home_settingbar_layout_smart_lock).matches(".*(DismissActivity|SmartLockGuideActivity)"));
        assertEquals(WebViewGameActivity.class.getName(), openedBy(R.id.home_left_free_games));

        // The update entry starts a service, not an activity; clearing the started services first
        // makes the next one the entry's.
        shadowOf(app).clearStartedServices();
        home.findViewById(R.id.settings).performClick();
        settle();
        home.findViewById(R.id.home_settingbar_layout_down_update).performClick();
        settle();
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals("com.belbenia.cleaner.CUGD", update.getAction());
        assertEquals(CoreService.class.getName(), update.getComponent().getClassName());
        // The service is created and run on that same intent with start id 1; the toast it shows
        // is the no-update message.
        Robolectric.buildService(CoreService.class, update).create().startCommand(0, 1);
        assertEquals(app.getString(R.string.update_check_no_update), ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.settings).performClick();
        settle();
        home.findViewById(R.id.home_settingbar_layout_down_five_star).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
    }

    @Test
    public void backClosesTheDrawerThenNeedsTwoPressesWithinTwoSeconds() {
        startHome();
        home.findViewById(R.id.settings).performClick();
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, the first press only closes it and the screen keeps running.
        home.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());

        // The next press shows the exit tip instead of finishing, and its time starts the window.
        home.onBackPressed();
        assertEquals(home.getString(R.string.string_boost_home_check_finish_tips), ShadowToast.getTextOfLatestToast());
        // 2.1 s is past the window, so the next press counts as a first press again and only shows
        // the tip. The press right after it falls inside the new window and finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backPressBeforeLeavingDoesNotCountOnReturn() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.get().onBackPressed();
        // One press is made, then the screen goes through stop and back to resume. idle() moves
        // the clock only one second, still inside the two-second window, so the screen not
        // finishing shows that the earlier press was dropped on leaving, not timed out.
        controller.pause().stop().restart().start().resume();
        idle();
        controller.get().onBackPressed();
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void headerShowsTheMemoryInUseAgainOnReturn() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 8 GiB total and 6 GiB free leaves 2 of 8 GiB in use, which is the 25 shown.
        memory.totalMem = 8L << 30;
        memory.availMem = 6L << 30;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(memory);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        TextView portion = controller.get().findViewById(R.id.ram_occupy_portion);
        assertEquals("25", portion.getText().toString());

        controller.pause();
        // Now 2 GiB is free, so 6 of 8 GiB is in use, giving 75. The new value only shows after
        // the pause and resume, which is what this test checks.
        memory.availMem = 2L << 30;
        shadowOf(am).setMemoryInfo(memory);
        controller.resume();
        idle();
        assertEquals("75", portion.getText().toString());
        // The info line takes the total and the memory in use, 8 GiB and 6 GiB at this point, both
        // through FileSizeFormatter and formatted with Locale.US.
        assertEquals(String.format(Locale.US, app.getString(R.string.common_storage_info),
                FileSizeFormatter.format(8L << 30), FileSizeFormatter.format(6L << 30)),
                ((TextView) controller.get().findViewById(R.id.ram_info)).getText().toString());
    }

    @Test
    public void cardsOpenTheirScreensAndTheWhatsAppCardIsReReadAfterTheCleaner() throws Exception {
        File media = new File(Environment.getExternalStorageDirectory(), "WhatsApp/.Shared/video.mp4");
        media.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(media, "rw")) {
            // setLength gives the file 200 × 1024 × 1024 bytes without writing data.
            file.setLength(200L * 1024 * 1024);
        }
        AppCacheScanner scanner = AppCacheScanner.getInstance(app);
        AppCacheScanner.ScanCallback callback = new AppCacheScanner.ScanCallback(app) {
            public void onFinished() {}
            public void onResult(AppCacheScanner.CacheInfo info) {}
            public void onProgress(int progress, long size) {}
        };
        scanner.addCallback("com.whatsapp", callback);
        scanner.startScan(ScanOptions.create(app));
        scanner.removeCallback(callback);
        startHome();
        RecyclerView list = home.findViewById(R.id.home_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Cards come from background work, so this polls up to 50 times, sleeping 20 ms and then
        // running a second of main-looper time, until the adapter holds at least six items. It
        // moves on without failing if they never come.
        for (int i = 0; i < 50 && adapter.getItemCount() < 6; i++) {
            Thread.sleep(20);
            idle();
        }

        // Each pair is a card view type and the button clicked on that card; opened holds, in the
        // same order, the class each click should start.
        int[][] cards = {{17, R.id.boost_card_list_item_card_3_btn}, {32, R.id.item_applock_btn},
                {34, R.id.boost_card_list_item_card_4_bg}, {40, R.id.action}};
        // null marks the type-17 card, whose click starts an intent with no component; for it only
        // the data string is checked to contain this app's package name.
        String[] opened = {null, "com.doit.aar.applock.activity.AppLockPasswordActivity",
                "com.belbenia.cleaner.feedback.FeedbackActivity", "com.selritec.cache.AppCleanActivity"};
        for (int c = 0; c < cards.length; c++) {
            int position = positionOf(adapter, cards[c][0]);
            // Holders are made and bound by the adapter directly rather than through layout, so
            // every card can be clicked wherever it sits in the list. Each of the four types must
            // be in the adapter for positionOf to give a real position.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, cards[c][0]);
            adapter.bindViewHolder(holder, position);
            holder.itemView.findViewById(cards[c][1]).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (opened[c] == null) {
                assertTrue(next.getDataString().contains(app.getPackageName()));
            } else {
                assertEquals(opened[c], next.getComponent().getClassName());
            }
        }

        // The cache is cleaned, then the screen receives RESULT_OK as if AppCleanActivity had
        // returned. After idle() no item of type 40 is left, so the WhatsApp card was read again
        // and dropped.
        scanner.clean("com.whatsapp");
        shadowOf(home).receiveResult(new Intent(home, com.selritec.cache.AppCleanActivity.class), Activity.RESULT_OK, null);
        idle();
        assertEquals(-1, positionOf(adapter, 40));
    }

    @Test
    public void exitCleanListenerLeavesTheRegistryWithTheScreen() {
        // commit() writes the flag before returning, so it is already set when the screen is
        // built.
        app.getSharedPreferences("exit_clean_shared_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_key_exit_clean_enable", true).commit();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // The registry's private listeners list is read by reflection. The screen's adListener
        // must be in it while the screen lives and gone after destroy().
        List<?> listeners = ReflectionHelpers.getField(AdListenerRegistry.getInstance(), "listeners");
        assertTrue(listeners.contains(controller.get().adListener));
        controller.destroy();
        assertFalse(listeners.contains(controller.get().adListener));
    }

    @Test
    public void eachWhatsAppScanRenewsTheCheckTime() throws Exception {
        // Two hours back is older than the one-minute mark checked below, so the loop can end
        // early only if a new scan writes the time.
        WhatsAppCleanCardHelper.lastCheckTime = System.currentTimeMillis() - 2 * 60 * 60 * 1000L;
        WhatsAppCleanCardHelper.loadWhatsAppCard(app, new AppJunkCard(), null);
        // The card loads on another thread; this polls up to 100 × 20 ms = 2 s for lastCheckTime
        // to fall within the last minute.
        for (int i = 0; i < 100 && WhatsAppCleanCardHelper.lastCheckTime < System.currentTimeMillis() - 60 * 1000L; i++) {
            Thread.sleep(20);
        }
        assertTrue(WhatsAppCleanCardHelper.lastCheckTime > System.currentTimeMillis() - 60 * 1000L);
    }

    /**
     * A NativeAd whose content the test fills in and whose event listener it keeps, so the test
     * can fire the ad's click itself.
     */
    static final class TestAd extends NativeAd {
        final NativeAdContent content = new NativeAdContent();
        NativeEventListener listener;

        @Override
        public NativeAdContent getNativeAdContent() {
            return content;
        }

        @Override
        public void setNativeEventListener(NativeEventListener listener) {
            this.listener = listener;
        }
    }

    @Test
    public void cardHoldersShowTheBoundCard() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 8L << 30;
        memory.availMem = 2L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        startHome();
        RecyclerView list = home.findViewById(R.id.home_list);
        // With 8 GiB total and 2 GiB free, the type-14 holder bound at position 0 shows the total
        // and the 6 GiB in use.
        RecyclerView.ViewHolder header = list.getAdapter().createViewHolder(list, 14);
        list.getAdapter().bindViewHolder(header, 0);
        assertEquals(String.format(Locale.US, app.getString(R.string.common_storage_info),
                FileSizeFormatter.format(8L << 30), FileSizeFormatter.format(6L << 30)),
                ((TextView) header.itemView.findViewById(R.id.ram_info)).getText().toString());

        // One type-4 holder is bound twice: first to an ad with no title or text and placement 1,
        // then to a second ad with placement 2. The title and summary checks show that the second
        // bind replaced the first one's text.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 4);
        TestAd first = new TestAd();
        NativeAdCard card = new NativeAdCard();
        card.nativeAd = first;
        card.placement = 1;
        ((BaseViewHolder) holder).bind(card);
        TestAd second = new TestAd();
        second.content.title = "Title";
        second.content.text = "Body";
        card = new NativeAdCard();
        card.nativeAd = second;
        card.placement = 2;
        ((BaseViewHolder) holder).bind(card);
        assertEquals("Title", ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
        assertEquals("Body", ((TextView) holder.itemView.findViewById(R.id.summary)).getText().toString());
        // The click goes through the listener the second ad received on bind. The stat write is
        // posted to the launcher's worker thread, so that looper is idled before the counts are
        // read.
        second.listener.onClick(holder.itemView);
        shadowOf(LauncherGlobal.getWorkerThread().getLooper()).idle();
        SharedPreferences stats = app.getSharedPreferences("stat_pref", Context.MODE_PRIVATE);
        // The click is counted once under one key and not at all under the other.
        assertEquals(1, stats.getInt("10065", 0));
        assertEquals(0, stats.getInt("10066", 0));
    }

    /**
     * Returns the first position whose view type matches, or -1 when none does; it walks the
     * adapter from position 0 on every call.
     */
    private static int positionOf(RecyclerView.Adapter adapter, int type) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == type) {
                return i;
            }
        }
        return -1;
    }
}
