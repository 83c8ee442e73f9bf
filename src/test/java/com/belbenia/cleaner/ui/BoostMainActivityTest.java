/*
 * Exercises the running-app boost screen. Each test fakes running processes, starts the screen,
 * and waits for its background scan to hand results to the UI thread. It then checks the process
 * groups, the selected total in KB, the gauge text, what gets killed and the extras sent to the
 * result screen. settle and holdScan assume the shared TaskExecutor runs its tasks one after
 * another. A no-op queued behind the scan then shows that the scan is done, and a blocking task
 * queued ahead of it holds the scan back.
 */
package com.belbenia.cleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Debug;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.behavior.BehaviorDao;
import com.belbenia.cleaner.model.ExpandableGroup;
import com.belbenia.cleaner.model.process.ProcessGroupAdapter;
import com.belbenia.cleaner.model.db.BoostDb;
import com.belbenia.cleaner.util.DialogUtils;
import com.power.taskmanager.TaskManagerUtils;
import com.power.taskmanager.processclear.ProcessRunningInfo;
import com.selritec.util.format.FileSizeFormatter;

import org.interlaken.common.task.TaskExecutor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostMainActivityTest.ProcessMemoryShadow.class)
public class BoostMainActivityTest {

    /** The platform reports each process's memory; here pid 1000 * n uses n MB. */
    @Implements(ActivityManager.class)
    public static class ProcessMemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            // Only pids[0] is read and one entry is returned. dalvikPss is in KB, so pid 3000
            // gives 3 / 1 * 1024 = 3072 KB, which is 3 MB.
            info.dalvikPss = pids[0] / 1000 * 1024;
            return new Debug.MemoryInfo[]{info};
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // frames come only as the clock moves, so the endless loading spinner cannot spin the looper
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Registers one process per package in order, with pid 1000 × (index + 1). The first package
     * therefore uses 1 MB, the second 2 MB, and so on. The list is returned so a caller can change
     * an entry, such as its importance.
     */
    private List<ActivityManager.RunningAppProcessInfo> runApps(String... packages) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        for (int i = 0; i < packages.length; i++) {
            list.add(new ActivityManager.RunningAppProcessInfo(packages[i], 1000 * (i + 1), new String[]{packages[i]}));
        }
        ShadowActivityManager am = Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE));
        am.setProcesses(list);
        return list;
    }

    private BoostMainActivity start() {
        // setup() takes the screen through resume before the scan is allowed to deliver.
        BoostMainActivity activity = Robolectric.buildActivity(BoostMainActivity.class).setup().get();
        settle();
        // Two more seconds of looper time let timed UI work finish, such as the one-second
        // count-up of the gauge.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return activity;
    }

    /** The scan hands its results over on the background executor: let it finish and deliver them. */
    private static void settle() {
        // Three rounds allow for work that passes between the executor and the main thread more
        // than once. Each round waits for a no-op queued behind earlier executor tasks, then runs
        // 100 ms of main-looper time.
        for (int i = 0; i < 3; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            TaskExecutor.getInstance().execute(done::countDown);
            try {
                // The result of await is ignored, so a round that waits the full ten seconds
                // carries on instead of failing here.
                done.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private String text(BoostMainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRunningAppsWithTheirMemoryAndTheUsedShare() {
        TaskManagerUtils.addToWhiteList(app, "com.example.white");
        // Six processes of 1 to 6 MB are registered. This app's own package and the whitelisted
        // one must be left out, and the cached one (6 MB) is stopped by the scan. That leaves one,
        // two and three in the running group.
        runApps("com.example.one", "com.example.two", app.getPackageName(), "com.example.white", "com.example.three", "com.example.cached")
                .get(5).importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ShadowActivityManager am = Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE));
        // The screen is only created here, so the watcher is attached before any gauge text is
        // set. It then records every value the size text takes.
        ActivityController<BoostMainActivity> controller = Robolectric.buildActivity(BoostMainActivity.class).create();
        final List<String> gauge = new ArrayList<>();
        ((TextView) controller.get().findViewById(R.id.boost_main_layout_up_textview_size)).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) { gauge.add(s.toString()); }
        });
        BoostMainActivity activity = controller.start().resume().visible().get();
        settle();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // The running apps are expected in the second group, at index 1.
        assertEquals(2, activity.groups.size());
        List<ProcessRunningInfo> running = activity.groups.get(1).items;
        assertEquals(3, running.size());
        // largest first: three (5 MB), two (2 MB), one (1 MB)
        assertEquals("com.example.three", running.get(0).packageName);
        assertEquals(5 * 1024, running.get(0).memorySize);
        assertEquals(1024, running.get(2).memorySize);
        assertEquals(3, activity.adapter.selectedProcesses.size());
        // All three rows start checked: 5 + 2 + 1 = 8 MB, held as 8 × 1024 KB.
        assertEquals(8 * 1024, activity.selectedSize);
        long total = DialogUtils.getTotalMemory();
        // Used share as a truncated percent. For example, 3000 used of 4000 gives 75.
        int rate = (int) ((float) (total - DialogUtils.getAvailableMemory()) / total * 100.0f);
        // the host's memory moves a little between two reads
        int shown = -1;
        // Keeps the last percentage the size text showed before it switched to the freed amount.
        // If no percentage ever appeared, shown stays -1 and the check fails.
        for (String text : gauge) {
            shown = text.endsWith("%") ? Integer.parseInt(text.substring(0, text.length() - 1)) : shown;
        }
        assertTrue(gauge.toString(), Math.abs(shown - rate) <= 10);
        // the cached app (6 MB) was stopped by the scan's light clear, and the gauge then shows it
        assertEquals("com.example.cached", am.getBackgroundPackage());
        // The freed amount is formatted from bytes and split across a number text and a unit text,
        // so the two are joined before comparing.
        assertEquals(FileSizeFormatter.format(6 * 1024 * 1024L),
                text(activity, R.id.boost_main_layout_up_textview_size) + text(activity, R.id.boost_main_layout_up_textview_unit));
    }

    @Test
    public void withNothingRunningGoesToTheEmptyResult() {
        runApps();
        BoostMainActivity activity = start();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BoostResultActivity.class.getName(), next.getComponent().getClassName());
        // The -1 defaults let a missing extra fail instead of matching 0.
        assertEquals(0L, next.getLongExtra("ramfree", -1));
        assertEquals(0, next.getIntExtra("count", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uncheckingAProcessChangesTheSelectionAndIsSaved() {
        runApps("com.example.one", "com.example.two");
        BoostMainActivity activity = start();
        int selected = activity.selectedSize;
        // Two apps of 1 MB and 2 MB give 3 × 1024 KB selected.
        assertEquals(3 * 1024, selected);
        // Rows are sorted largest first, so child 1 of the running group is com.example.one (1
        // MB). Unchecking it should drop 1024 KB.
        activity.adapter.getChildView(1, 1, false, null, null)
                .findViewById(R.id.boost_main_process_running_item_checkmarkview_layout).performClick();
        idle();

        assertEquals(selected - 1024, activity.selectedSize);
        assertEquals(1, activity.adapter.selectedProcesses.size());
        // The label's size is the KB total multiplied by 1024, formatted as bytes.
        assertTrue(text(activity, R.id.boost_main_layout_up_textview_type)
                .endsWith(FileSizeFormatter.format((selected - 1024) * 1024L)));
        // An unchecked package is stored with state 0, and that stored state is what the next scan
        // reads.
        assertEquals(Integer.valueOf(0), BehaviorDao.getPackageStates(app).get("com.example.one"));
        // the next scan shows it unchecked and leaves it out of the boost
        assertEquals(1, start().adapter.selectedProcesses.size());
    }

    @Test
    public void boostKillsTheSelectedAppsAndOpensTheResult() {
        runApps("com.example.one", "com.example.two");
        BoostMainActivity activity = start();
        activity.findViewById(R.id.boost_main_image_boost_start).performClick();
        // without the accessibility service the screen asks for it; declining still boosts
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_boost_main_btn_cancel).performClick();
        idle();

        ShadowActivityManager am = Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE));
        assertNotNull(am.getBackgroundPackage());
        // One row per killed app, ordered by package name, so com.example.one comes first with its
        // 1024 KB.
        try (Cursor rows = app.getContentResolver().query(BoostDb.Table.CONTENT_URI, null, null, null, "packageName")) {
            assertEquals(2, rows.getCount());
            rows.moveToFirst();
            assertEquals("com.example.one", rows.getString(rows.getColumnIndex("packageName")));
            assertEquals(1024, rows.getInt(rows.getColumnIndex("memory")));
        }
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BoostResultActivity.class.getName(), next.getComponent().getClassName());
        // ramfree carries the selected total in KB, the same unit as selectedSize.
        assertEquals((long) activity.selectedSize, next.getLongExtra("ramfree", -1));
        assertEquals(2, next.getIntExtra("count", -1));
    }

    @Test
    public void selectedTotalAndFreedMemoryCountTheCheckedRowsWhenTheScanEndsBeforeResume() {
        runApps("com.example.one", "com.example.two");
        // Frames run only while the home screen is built and its memory tile clicked. They are
        // paused again before the boost screen's endless spinner starts.
        ShadowChoreographer.setPaused(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ram_layout).performClick();
        ShadowChoreographer.setPaused(true);
        Intent tile = Shadows.shadowOf(home).getNextStartedActivity();
        // the scan's results are handed over only after the screen has asked for its resume refresh
        CountDownLatch resumed = holdScan();
        BoostMainActivity activity = Robolectric.buildActivity(BoostMainActivity.class, tile).create().start().resume().get();
        resumed.countDown();
        settle();

        // Both rows stay counted: 1 MB + 2 MB = 3072 KB. The same figure must reach the result
        // screen as ramfree.
        assertEquals(3 * 1024, activity.selectedSize);
        activity.findViewById(R.id.boost_main_image_boost_start).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_boost_main_btn_cancel).performClick();
        idle();
        assertEquals(3 * 1024L, Shadows.shadowOf(activity).getNextStartedActivity().getLongExtra("ramfree", -1));
    }

    /** Boosts, declining the accessibility prompt, and checks that only com.example.one (1 MB) goes. */
    private void boostsOnlyTheFirstApp(BoostMainActivity activity) {
        activity.findViewById(R.id.boost_main_image_boost_start).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_boost_main_btn_cancel).performClick();
        idle();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // The result intent lists the killed processes. After whitelisting, only the 1 MB app
        // should remain, giving 1024 KB freed.
        List<ProcessRunningInfo> killed = next.getParcelableArrayListExtra("extra_process_running_info");
        assertEquals(1, killed.size());
        assertEquals("com.example.one", killed.get(0).packageName);
        assertEquals(1024L, next.getLongExtra("ramfree", -1));
    }

    @Test
    public void anAppWhitelistedFromItsDialogIsNotBoosted() {
        runApps("com.example.one", "com.example.two");
        BoostMainActivity activity = start();
        // Child 0 is the largest row, com.example.two (2 MB), so whitelisting it from its dialog
        // leaves only com.example.one.
        activity.adapter.getChildView(1, 0, false, null, null)
                .findViewById(R.id.boost_main_process_running_item_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_boost_main_textview_white_list).performClick();
        idle();

        boostsOnlyTheFirstApp(activity);
    }

    @Test
    public void rowDialogWhitelistsOrCleansOneApp() {
        runApps("com.example.one", "com.example.two");
        BoostMainActivity activity = start();
        activity.adapter.getChildView(1, 0, false, null, null)
                .findViewById(R.id.boost_main_process_running_item_layout).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_boost_main_up_text_content).getRootView();
        // The dialog shows the package name and the row's size, which is 2 MB formatted from
        // bytes.
        assertEquals("com.example.two", ((TextView) dialog.findViewById(R.id.dialog_boost_main_up_text_content)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_boost_main_text_memory_size)).getText().toString()
                .endsWith(FileSizeFormatter.format(2 * 1024 * 1024)));

        dialog.findViewById(R.id.dialog_boost_main_textview_white_list).performClick();
        idle();
        assertTrue(TaskManagerUtils.getWhiteList(app).contains("com.example.two"));
        // The whitelisted row leaves the list and its dialog closes.
        assertEquals(1, activity.groups.get(1).items.size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.adapter.getChildView(1, 0, false, null, null)
                .findViewById(R.id.boost_main_process_running_item_layout).performClick();
        // Row 0 is now com.example.one. The dialog's OK cleans that single app, which the shadow
        // records as killed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_boost_main_btn_ok).performClick();
        ShadowActivityManager am = Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE));
        assertEquals("com.example.one", am.getBackgroundPackage());
    }

    /** Holds back the scan's hand-over on the background executor until the returned latch opens. */
    private static CountDownLatch holdScan() {
        final CountDownLatch scanned = new CountDownLatch(1);
        // This task is queued before the screen is built, so the scan's later executor work waits
        // behind it. The ten-second limit keeps a latch that is never opened from hanging the run.
        TaskExecutor.getInstance().execute(() -> {
            try {
                scanned.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        return scanned;
    }

    @Test
    public void scanResultsChangeTheListOnlyOnTheUiThread() throws InterruptedException {
        runApps("com.example.one", "com.example.two");
        CountDownLatch scanned = holdScan();
        BoostMainActivity activity = Robolectric.buildActivity(BoostMainActivity.class).setup().get();
        // The group count before the hand-over, which must not change until the main looper runs.
        int shown = activity.adapter.getGroupCount();
        scanned.countDown();
        CountDownLatch handedOver = new CountDownLatch(1);
        // A no-op queued after the scan finishing proves the executor side is done.
        TaskExecutor.getInstance().execute(handedOver::countDown);
        handedOver.await(10, TimeUnit.SECONDS);
        // the executor is done, but the UI thread has not yet taken the results
        assertEquals(shown, activity.adapter.getGroupCount());
        settle();
        // Only after the looper runs does the adapter show both groups.
        assertEquals(2, activity.adapter.getGroupCount());
    }

    @Test
    public void freedMemoryShowsWhenTheScanEndsAfterTheCountUp() {
        // The cached app (2 MB) gives the scan's light clear something to stop.
        runApps("com.example.one", "com.example.cached")
                .get(1).importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        CountDownLatch scanned = holdScan();
        BoostMainActivity activity = Robolectric.buildActivity(BoostMainActivity.class).setup().get();
        // frames come as the clock moves: the one-second count-up ends before the scan's results
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        // resultReady is already true after two seconds, while the scan is still held back.
        assertTrue(activity.resultReady);
        scanned.countDown();
        settle();
        // Another two seconds after the hand-over let the gauge show the freed amount.
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        // the cached app (2 MB) was stopped by the scan's light clear
        assertEquals(FileSizeFormatter.format(2 * 1024 * 1024L),
                text(activity, R.id.boost_main_layout_up_textview_size) + text(activity, R.id.boost_main_layout_up_textview_unit));
        // the grow-back ends the animation: the texts are not set again
        ((TextView) activity.findViewById(R.id.boost_main_layout_up_textview_size)).setText("");
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        // An empty size text after more looper time shows the finished animation set nothing
        // further.
        assertEquals("", text(activity, R.id.boost_main_layout_up_textview_size));
    }

    @Test
    public void gaugeKeepsTheShareInUseWhenTheScanFreesNothing() {
        // A single app that is not cached frees nothing, so the gauge keeps its percentage.
        runApps("com.example.one");
        BoostMainActivity activity = start();
        assertTrue(text(activity, R.id.boost_main_layout_up_textview_size).endsWith("%"));
    }

    @Test
    public void selectedTotalOverTwoGigabytes() {
        ShadowActivityManager am = Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE));
        // Pid 2,100,000 gives 2100 MB, which is 2,150,400 KB but 2,202,009,600 bytes. That is past
        // the int maximum of 2,147,483,647, so the label is right only if the KB total is widened
        // to long before it is multiplied by 1024.
        am.setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo("com.example.big", 2100 * 1000, new String[]{"com.example.big"})));
        BoostMainActivity activity = start();
        assertEquals(app.getString(R.string.string_boost_main_selected) + FileSizeFormatter.format(2100L << 20),
                text(activity, R.id.boost_main_layout_up_textview_type));
    }

    @Test
    public void appsWhitelistedOnTheWhitelistScreenOrUninstalledAreNotBoosted() {
        runApps("com.example.one", "com.example.two", "com.example.three");
        BoostMainActivity activity = start();
        activity.findViewById(R.id.boost_main_layout_up_btn_whitelist).performClick();
        Intent whitelist = Shadows.shadowOf(activity).getNextStartedActivity();
        // The package is added to the stored whitelist, as the whitelist screen would do, before
        // its result reports it in AddedList.
        TaskManagerUtils.addToWhiteList(app, "com.example.two");
        Shadows.shadowOf(activity).receiveResult(whitelist, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("AddedList", new ArrayList<>(Collections.singletonList("com.example.two"))));
        // Removing com.example.three through the platform broadcast must drop it from the list
        // too, leaving only com.example.one.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.example.three")));
        idle();

        boostsOnlyTheFirstApp(activity);
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void hibernationHeaderTickWithoutAccessibilityIsBlockedLikeItsRows() {
        ExpandableGroup group = new ExpandableGroup();
        // A one-row group at level 3 with no accessibility service, so selecting from its header
        // must be blocked.
        group.level = 3;
        group.items = new ArrayList<>(Collections.singletonList(new ProcessRunningInfo("com.example.one")));
        ProcessGroupAdapter adapter = new ProcessGroupAdapter(app, new ArrayList<>(Collections.singletonList(group)));
        final int[] blocked = {0};
        adapter.listener = new ProcessGroupAdapter.SelectionListener() {
            @Override public void onSelectionSizeChanged(int sizeChanged) {}
            @Override public void onProcessClicked(int groupPosition, int childPosition, ProcessRunningInfo info) {}
            @Override public boolean hasSelection() { return false; }
            @Override public void onBlockedClick() { blocked[0]++; }
        };
        View header = adapter.getHeaderView(0);
        // Measuring at 480 px wide and laying out gives the tick its position. The touch lands one
        // pixel inside its top-left corner.
        header.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, 480, header.getMeasuredHeight());
        View tick = header.findViewById(R.id.boost_main_group_process_item_checkbox_layout);

        // The blocked touch returns false, calls onBlockedClick once and leaves nothing selected.
        assertFalse(adapter.onHeaderTouched(0, tick.getLeft() + 1, tick.getTop() + 1));
        assertEquals(1, blocked[0]);
        assertFalse(adapter.hasSelection());
    }
}
