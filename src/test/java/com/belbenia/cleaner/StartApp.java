/*
 * Starts the app through its manifest launcher entry and follows the hand-off to HomeActivity,
 * with memory, storage and an installed package faked first. It then prints the screen's shown
 * texts, saves a PNG of the window and checks the usage figures. Each header tile is clicked in
 * turn, and the test checks which activity the click starts.
 */
package com.belbenia.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbenia.cleaner.ui.HomeActivity;
import com.selritec.util.format.FileSizeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Locale;

/**
 * The README's start command: starts the app from the manifest's launcher activity, as Android
 * does, prints the home screen's visible texts and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void showsTheHomeScreenWithTheDevicesUseAndTilesThatOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // There are 4 GiB in total and 1 GiB available, so 3 GiB are in use, which is 75%; the
        // assertions below depend on these numbers.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // There are 1000 blocks, 500 free and 500 available, so half the data partition is in use,
        // giving the 50 checked below.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Registers a package under this name, so lookups through the package manager find it
        // installed.
        shadowOf(app.getPackageManager()).installPackage(whatsApp);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is loaded by name from the resolved intent and set up with that
        // intent. It is expected to start HomeActivity rather than be it.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Advancing the main looper by two seconds runs work posted with delays before the texts
        // and drawing are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View screen = home.getWindow().getDecorView();
        printTexts(screen);
        // After setup the decor view has a laid-out size. NATIVE graphics mode makes draw paint
        // real pixels into the bitmap.
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(png));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertEquals("75", ((TextView) home.findViewById(R.id.ram_occupy_portion)).getText().toString());
        assertEquals("50", ((TextView) home.findViewById(R.id.disk_occupy_portion)).getText().toString());
        // Total memory is 4 GiB and used memory is 3 GiB (4 − 1), each formatted the way the
        // screen formats it.
        assertEquals(String.format(Locale.US, home.getString(R.string.common_storage_info),
                FileSizeFormatter.format(4L << 30), FileSizeFormatter.format(3L << 30)),
                ((TextView) home.findViewById(R.id.ram_info)).getText().toString());

        // Each row pairs a view id with a regex for the simple class name of the activity it
        // should open. The smart-lock tile accepts either of two activities.
        Object[][] tiles = {{R.id.ram_layout, "BoostMainActivity"}, {R.id.disk_layout, "RubbishScanningActivity"},
                {R.id.home_header_cpu_layout, "CpuTempDetectorActivity"}, {R.id.home_header_applock_btn_layout, "AppLockPasswordActivity"},
                {R.id.home_header_smart_lock_layout, "(DismissActivity|SmartLockGuideActivity)"}, {R.id.boost_something, "AppCleanActivity"}};
        for (Object[] tile : tiles) {
            // Clearing the queue makes the next read return this click's intent, not one left over
            // from setup or an earlier tile.
            shadowOf(app).clearNextStartedActivities();
            home.findViewById((Integer) tile[0]).performClick();
            String opened = shadowOf(app).getNextStartedActivity().getComponent().getClassName();
            // The pattern must match the last dotted segment of the class name. The actual name
            // serves as the failure message.
            assertTrue(opened, opened.matches(".*\\." + tile[1]));
        }
    }

    /**
     * Walks the tree depth-first and prints every shown, non-empty TextView. A TextView is printed
     * and never descended into, and hidden or empty ones are skipped.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
