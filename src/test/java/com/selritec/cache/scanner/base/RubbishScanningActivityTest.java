/*
 * Runs the junk scanner screen on files placed under external storage and follows the clean
 * through to the result page. scanCleanAndOpenResult builds RubbishScanningActivity and waits on
 * its worker for the scan, then checks the shown size and summary. It clicks clean and waits
 * again, builds the result page from the intent the clean started, and returns all of its text.
 * The two tests differ only in the files present: two app caches plus one ignored path, or none.
 */
package com.selritec.cache.scanner.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.global.utils.PrefUtils;
import com.selritec.cache.support.CacheCleanDelegate;
import com.selritec.cache.support.RubbishCleanResultActivity;
import com.selritec.engine.api.CacheManager;
import com.selritec.util.format.FileSizeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RubbishScanningActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void installDelegate() {
        // Runs before each test, so every test starts with the delegate installed and a recent
        // boost time.
        CacheManager.setDelegate(new CacheCleanDelegate(context));
        // A boost just done keeps the boost card, whose texts are hidden resource ids, off the page.
        PrefUtils.putLong(context, "last_boost_success_time", System.currentTimeMillis());
    }

    static File write(File dir, String path, byte[] data) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /**
     * Joins every TextView's text depth-first, one per line, so a test can search the whole page
     * with contains.
     */
    static String allText(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(allText(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** Scans, cleans and returns the text of the result page that the clean opens. */
    private String scanCleanAndOpenResult(long expectedSize, int summary, Object... args) throws Exception {
        RubbishScanningActivity activity = Robolectric.buildActivity(RubbishScanningActivity.class).setup().get();
        // join waits for the scan thread; idling the main looper then applies the size and summary
        // it posted.
        activity.worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FileSizeFormatter.format(expectedSize),
                ((TextView) activity.findViewById(R.id.rubbish_scan_size)).getText().toString());
        // The summary must equal the string resource formatted with args, for example
        // rubbish_scan_found with 2.
        assertEquals(context.getString(summary, args),
                ((TextView) activity.findViewById(R.id.rubbish_scan_summary)).getText().toString());

        activity.findViewById(R.id.rubbish_scan_clean_btn).performClick();
        activity.worker.join();
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RubbishCleanResultActivity.class.getName(), result.getComponent().getClassName());
        // The found size travels as the junk_size extra; the -1 default makes a missing extra fail
        // instead of matching 0.
        assertEquals(expectedSize, result.getLongExtra("junk_size", -1));
        // The result page is built with that intent, so it reads the same extras the clean sent.
        RubbishCleanResultActivity page = Robolectric.buildActivity(RubbishCleanResultActivity.class, result).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return allText(page.getWindow().getDecorView());
    }

    @Test
    public void findsAndCleansTwoAppsCachesAndLeavesTheIgnoredPath() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // 3000 and 5000 bytes make the expected 8000; the 7000-byte file under com.example.three
        // would make 15000 if it were counted.
        File one = write(root, "Android/data/com.example.one/cache/a.tmp", new byte[3000]);
        File two = write(root, "Android/data/com.example.two/cache/img/b.tmp", new byte[5000]);
        File kept = write(root, "Android/data/com.example.three/cache/keep.bin", new byte[7000]);
        // scan_ignore.dat lists paths to skip, one per line, relative to external storage; this
        // one covers the third app's cache folder.
        write(context.getFilesDir(), "scan_ignore.dat", "Android/data/com.example.three/cache\n".getBytes());

        // 2 is the number of apps with junk, formatted into the found summary.
        String page = scanCleanAndOpenResult(8000, R.string.rubbish_scan_found, 2);

        assertFalse(one.exists());
        assertFalse(two.exists());
        assertTrue(kept.exists());
        // The page text doubles as the assertion message, so a failure shows what the page held.
        assertTrue(page, page.contains(context.getString(R.string.junk_cleaned2, FileSizeFormatter.format(8000))));
    }

    @Test
    public void showsNothingFoundWithoutJunk() throws Exception {
        // No files are written, so the size is 0 and the nothing-found summary takes no format
        // arguments.
        String page = scanCleanAndOpenResult(0, R.string.rubbish_scan_nothing);

        assertTrue(page, page.contains(context.getString(R.string.junk_clean_complete)));
    }
}
