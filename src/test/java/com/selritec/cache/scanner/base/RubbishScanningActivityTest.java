package com.selritec.cache.scanner.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.selritec.util.format.FileSizeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RubbishScanningActivityTest {

    private static File write(File dir, String path, byte[] data) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    private static RubbishScanningActivity scan() throws Exception {
        RubbishScanningActivity activity = Robolectric.buildActivity(RubbishScanningActivity.class).setup().get();
        activity.worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(RubbishScanningActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void findsAndCleansTwoAppsCaches() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File root = Environment.getExternalStorageDirectory();
        File one = write(root, "Android/data/com.example.one/cache/a.tmp", new byte[3000]);
        File two = write(root, "Android/data/com.example.two/cache/img/b.tmp", new byte[5000]);

        RubbishScanningActivity activity = scan();
        assertEquals(FileSizeFormatter.format(8000), text(activity, R.id.rubbish_scan_size));
        assertEquals(context.getString(R.string.rubbish_scan_found, 2), text(activity, R.id.rubbish_scan_summary));

        activity.findViewById(R.id.rubbish_scan_clean_btn).performClick();
        activity.worker.join();
        assertFalse(one.exists());
        assertFalse(two.exists());
    }

    @Test
    public void showsNothingFoundWithoutJunk() throws Exception {
        RubbishScanningActivity activity = scan();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rubbish_scan_nothing),
                text(activity, R.id.rubbish_scan_summary));
    }
}
