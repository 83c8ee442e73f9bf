/*
 * Walks the app-cache cleaner end to end for the com.whatsapp package. Media files are placed on
 * external storage, and AppCleanActivity scans them on its worker thread and shows the total. A
 * junk result page offers a card for them, and the card starts the cleaner for a result. The clean
 * deletes the files and opens the special result page, and feeding RESULT_OK back to the junk
 * result page switches its card to the no-junk text. Background steps are awaited by joining
 * worker, and posted UI updates by idling the main looper.
 */
package com.selritec.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.global.utils.PrefUtils;
import com.selritec.cache.support.CacheCleanDelegate;
import com.selritec.cache.support.RubbishCleanResultActivity;
import com.selritec.cache.support.SpecialAppCleanResultActivity;
import com.selritec.engine.api.CacheManager;
import com.selritec.util.format.FileSizeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppCleanActivityTest {

    /**
     * Creates the parent folders and writes size zero bytes, so only the file's length matters to
     * the scan.
     */
    private static File write(File dir, String path, int size) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** The view that shows the text, or the first of its parents that takes clicks. */
    private static View find(View view, String text, boolean clickable) {
        // Depth-first search: the first TextView whose text contains the wanted text wins, so a
        // longer label that holds it also matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            // With clickable set, climbs parents until one has a click listener, since the text
            // view itself may not be the one that takes the tap.
            while (clickable && !view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            return view;
        }
        // The instanceof check in the loop condition makes a leaf that did not match fall through
        // to null at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, clickable);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void cleansWhatsAppMediaCacheAndTheResultCardShowsItClean() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing a bare PackageInfo named com.whatsapp makes the shadow package manager report
        // that package as installed.
        shadowOf(context.getPackageManager()).installPackage(whatsApp);
        CacheManager.setDelegate(new CacheCleanDelegate(context));
        // A boost just done keeps the boost card, whose texts are hidden resource ids, off the page.
        PrefUtils.putLong(context, "last_boost_success_time", System.currentTimeMillis());
        // The card shows from 10 MB on, and from the size that the config sets once a check is old.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "config.prop"))) {
            // Written to the app's files dir before any screen is built, so the value is there
            // when the card is decided.
            out.write("home_is_show_card_app_clean_size=1\n".getBytes());
        }
        File root = Environment.getExternalStorageDirectory();
        // 5,000,000 + 6,000,000 bytes make 11,000,000, the total the scan is expected to show.
        File shared = write(root, "WhatsApp/.Shared/a.jpg", 5000000);
        File status = write(root, "WhatsApp/Media/.Statuses/b.mp4", 6000000);

        AppCleanActivity cleaner = Robolectric.buildActivity(AppCleanActivity.class).setup().get();
        // join waits for the scan thread; idling the main looper then delivers the size it posted
        // to the view.
        cleaner.worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        // Formatted with the app's own FileSizeFormatter, so the check does not depend on units or
        // rounding.
        String size = FileSizeFormatter.format(11000000);
        assertEquals(size, ((TextView) cleaner.findViewById(R.id.app_clean_scan_size)).getText().toString());

        // A result page shows the WhatsApp card; its tap starts the cleaner for request code 100.
        RubbishCleanResultActivity page = Robolectric.buildActivity(RubbishCleanResultActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The card is found by that size text and clicked through its nearest parent with a click
        // listener.
        find(page.getWindow().getDecorView(), size, true).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(page).getNextStartedActivityForResult();
        // forResult is kept so the same request can be answered at the end.
        assertEquals(100, forResult.requestCode);
        assertEquals(AppCleanActivity.class.getName(), forResult.intent.getComponent().getClassName());

        // The clean reuses the worker field, so joining again waits for the deletes.
        cleaner.findViewById(R.id.app_clean_scan_btn).performClick();
        cleaner.worker.join();
        assertFalse(shared.exists());
        assertFalse(status.exists());
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SpecialAppCleanResultActivity.class.getName(), result.getComponent().getClassName());
        // The special result page is built with the very intent the clean started, so it shows
        // what the clean passed on.
        Activity special = Robolectric.buildActivity(SpecialAppCleanResultActivity.class, result).setup().get();
        assertTrue(find(special.getWindow().getDecorView(), context.getString(R.string.app_clean_wa), false) != null);

        // Answering the card's request with RESULT_OK is expected to refresh the page; after
        // idling, the card shows the no-junk text.
        shadowOf(page).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(find(page.getWindow().getDecorView(), context.getString(R.string.app_clean_no_junk_wa), false) != null);
    }
}
