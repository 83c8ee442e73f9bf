package com.selritec.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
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
public class AppCleanActivityTest {

    private static File write(String path, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void showsAndCleansWhatsAppMediaCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(context.getPackageManager()).installPackage(whatsApp);
        File shared = write("WhatsApp/.Shared/a.jpg", 4000);
        File status = write("WhatsApp/Media/.Statuses/b.mp4", 6000);

        AppCleanActivity activity = Robolectric.buildActivity(AppCleanActivity.class).setup().get();
        activity.worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FileSizeFormatter.format(10000),
                ((TextView) activity.findViewById(R.id.app_clean_scan_size)).getText().toString());

        activity.findViewById(R.id.app_clean_scan_btn).performClick();
        activity.worker.join();
        assertFalse(shared.exists());
        assertFalse(status.exists());
    }
}
