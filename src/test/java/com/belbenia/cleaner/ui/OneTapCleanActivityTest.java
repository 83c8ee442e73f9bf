/*
 * Robolectric tests for the one-tap clean screen started from a launcher shortcut. The screen
 * cleans on its own thread, animates, then shows a result card whose title gives the freed size or
 * says there was nothing to clean. Process memory comes from the shadow named in @Config, which
 * belongs to BoostMainActivityTest. resultTitle() polls until the card's title view exists, and it
 * keeps the activity in a field so a test can go on checking it.
 */
package com.belbenia.cleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.TextView;

import com.belbenia.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostMainActivityTest.ProcessMemoryShadow.class)
public class OneTapCleanActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private OneTapCleanActivity activity;

    private ShadowActivityManager activityManager() {
        return Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE));
    }

    /** Starts the screen as the launcher shortcut does and returns the result card's title. */
    private String resultTitle() throws InterruptedException {
        Intent shortcut = new Intent(app, OneTapCleanActivity.class);
        // The source bounds are the shortcut icon's rectangle on screen, set the way a launcher
        // sets them when it starts a shortcut.
        shortcut.setSourceBounds(new Rect(100, 200, 180, 280));
        activity = Robolectric.buildActivity(OneTapCleanActivity.class, shortcut).setup().get();
        TextView title = null;
        // The cleaner runs on its own thread; the card shows once the windmill has spun.
        for (int i = 0; i < 100 && title == null; i++) {
            // Each of up to 100 rounds sleeps 10 ms for the cleaning thread and moves the main
            // clock 100 ms, so up to 10 s of animation time can pass before the title is found.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            title = activity.findViewById(R.id.clean_icon_toast_top_title);
        }
        return title.getText().toString();
    }

    @Test
    public void killsRunningAppsAndShowsTheFreedSize() throws InterruptedException {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(app.getPackageManager()).installPackage(game);
        // pid 20000 holds 20 MB (20480 KB)
        activityManager().setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(game.packageName, 20000, new String[]{game.packageName})));

        // 20480 KB reads as 20.48MB, one division by 1000. getBackgroundPackage is the last
        // package passed to killBackgroundProcesses, so the game's process was the one stopped.
        assertEquals("20.48MB freed", resultTitle());
        assertEquals("com.example.game", activityManager().getBackgroundPackage());
    }

    @Test
    public void showsNothingToCleanWhenNoAppRuns() throws InterruptedException {
        assertEquals(app.getString(R.string.one_tap_launcher_top_clean_finish), resultTitle());
        // with no ad the card still hides after 5 s and the screen ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(activity.isFinishing());
    }
}
