/*
 * Robolectric tests for the boost result screen, its card adapter and the boost gauge view. The
 * main test seeds the state the cards read before the screen starts: property files in the app's
 * files directory, an installed com.whatsapp package with a scanned media file, and a task
 * preference. It then checks which cards turn visible, lays the list out so every card gets a
 * view, and clicks each card's button to see what it opens or changes. The shadow declared below
 * applies to every test here through @Config, and idle() hands work back and forth between the
 * background executor and the main looper.
 */
package com.belbenia.cleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.feedback.FeedbackActivity;
import com.belbenia.cleaner.widget.BoostView;
import com.belbenia.cleaner.widget.boost.BoostResultController;
import com.belbenia.cleaner.widget.model.ConfigurableCard;
import com.belbenia.cleaner.widget.model.CardItem;
import com.doit.aar.applock.activity.AppLockPasswordActivity;
import com.power.taskmanager.TaskPrefs;
import com.selritec.cache.scanner.AppCacheScanner;
import com.selritec.scan.option.ScanOptions;

import org.interlaken.common.task.TaskExecutor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostResultActivityTest.HiddenStringShadow.class)
public class BoostResultActivityTest {

    /** Some strings are asked for by hidden (negative) ids that no resource table here holds: they come back empty. */
    @Implements(Resources.class)
    public static class HiddenStringShadow extends ShadowResources {
        /**
         * The Resources instance this shadow sits on; the reflector reaches its real method
         * through it.
         */
        @RealObject
        private Resources real;

        /**
         * Negative ids never reach a resource lookup and get an empty string back; any other id
         * goes on to the framework's own getText unchanged.
         */
        @Implementation
        protected CharSequence getText(int id) {
            return id < 0 ? "" : reflector(ResourcesReflector.class, real).getText(id);
        }

        @ForType(Resources.class)
        interface ResourcesReflector {
            @Direct
            CharSequence getText(int id);
        }
    }

    /** Lets the background executor finish what the screen handed it, and the screen take the results. */
    private static void idle() throws InterruptedException {
        // Three rounds, because work started on one side in a round gets another round to finish
        // on the other side. Each round waits up to 10 s for a no-op task to run on the executor,
        // then runs main-looper tasks due within the next 100 ms. The boolean from await is
        // ignored, so a timeout does not fail the test here; the loop just moves on.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            TaskExecutor.getInstance().execute(done::countDown);
            done.await(10, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void showsItsCardsAndEachCardOpensItsScreen() throws Exception {
        // Pauses the choreographer so frame callbacks are not run as soon as they are posted; the
        // list below gets its size only from the explicit measure and layout calls.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // the remote config turns the feedback card on and lets the WhatsApp card show any size
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), "common_prop.prop"))) {
            // Both files are written before the activity is built, so the values are already in
            // place when setup and idle() choose the cards.
            out.write("home_is_show_card_feedback=1\n");
        }
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), "config.prop"))) {
            out.write("home_is_show_card_app_clean_size=0\n");
        }
        // WhatsApp is installed with 11 MB of media cache, already scanned
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        Shadows.shadowOf(app.getPackageManager()).installPackage(whatsApp);
        File shared = new File(Environment.getExternalStorageDirectory(), "WhatsApp/.Shared");
        shared.mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(new File(shared, "a.jpg"), "rw")) {
            // setLength gives the file its size, 11 × 1024 × 1024 = 11534336 bytes, without
            // writing any data.
            file.setLength(11 * 1024 * 1024);
        }
        AppCacheScanner scanner = AppCacheScanner.getInstance(app);
        // The callback does nothing; the test relies on the scan's stored result for com.whatsapp,
        // not on anything passed to these methods.
        scanner.addCallback("com.whatsapp", new AppCacheScanner.ScanCallback(app) {
            @Override public void onFinished() {}
            @Override public void onResult(AppCacheScanner.CacheInfo info) {}
            @Override public void onProgress(int progress, long size) {}
        });
        scanner.startScan(ScanOptions.create(app));
        // the charging locker is off, so the smart-lock card offers it
        TaskPrefs.putString(app, "charging_locker_enable", "false");

        // The freed amount goes in as a long and the count as an int; the literal types 2048L and
        // 2 decide which putExtra overload is used, and a reader asking for the other type would
        // get its default instead.
        Intent intent = new Intent(app, BoostResultActivity.class).putExtra("ramfree", 2048L).putExtra("count", 2);
        BoostResultActivity activity = Robolectric.buildActivity(BoostResultActivity.class, intent).setup().get();
        // cardItems is read only after idle(), so cards that are filled in by background work are
        // already counted.
        idle();

        List<Integer> types = new ArrayList<>();
        // Hidden cards are skipped, so the list holds the visible card types in adapter order.
        for (CardItem card : activity.cardItems) {
            if (card.isVisible()) {
                types.add(card.getType());
            }
        }
        // freed size with the permission offer (33), WhatsApp clean (40), smart lock (10), app lock (32), feedback (34)
        assertEquals("[33, 40, 10, 32, 34]", types.toString());

        RecyclerView list = activity.resultList;
        // 8000 px tall is enough for all five cards. RecyclerView creates children only for the
        // rows that fit, so a shorter height would give fewer than five children and the index
        // lookups below would miss cards.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        assertEquals(5, list.getChildCount());

        // Children follow card order: index 4 is feedback, 3 app lock, 1 WhatsApp clean, 2 smart
        // lock and 0 the freed-size card. Feedback and app lock are started on the application
        // context, so their intents are read from the application's shadow.
        list.getChildAt(4).findViewById(R.id.boost_card_list_item_card_4_bg).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        list.getChildAt(3).findViewById(R.id.item_applock_btn).performClick();
        assertEquals(AppLockPasswordActivity.class.getName(),
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The clean screen here and the accessibility settings below are started from the activity
        // itself, so their intents queue on the activity's shadow, not the application's.
        list.getChildAt(1).findViewById(R.id.action).performClick();
        assertTrue(Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("AppCleanActivity"));
        // The smart-lock button opens no screen; it turns the charging locker on by writing "true"
        // to the same preference the test set to "false" earlier.
        list.getChildAt(2).findViewById(R.id.action).performClick();
        assertEquals("true", TaskPrefs.getString(app, "charging_locker_enable", null));
        list.getChildAt(0).findViewById(R.id.boost_result_top_guide_btn).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, Shadows.shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aCardOfType12IsShown() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(new BoostResultController.BoostResultAdapter(app,
                Collections.<CardItem>singletonList(new ConfigurableCard(12))));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getChildCount());
    }

    /**
     * In both calls one side is EXACTLY 300 and the other AT_MOST 1000. The view takes 300 for
     * both sides either way, so it squares on the smaller size whichever side carries the exact
     * mode.
     */
    @Test
    public void boostGaugeIsSquareOnItsSmallerSideWhateverTheMeasureModes() {
        BoostView gauge = new BoostView(RuntimeEnvironment.getApplication(), null);
        gauge.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(300, gauge.getMeasuredWidth());
        assertEquals(300, gauge.getMeasuredHeight());
        gauge.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        assertEquals(300, gauge.getMeasuredWidth());
        assertEquals(300, gauge.getMeasuredHeight());
    }
}
