/*
 * Loads a named text file, preferring a copy in the app's private files directory over the one
 * packaged in assets. Both methods resolve the same path under getFilesDir, so once a file is
 * written there it supplies the text and a nonzero version.
 */
package com.selvatia.taskmanager.config;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a data file: the updated copy in the app's files folder, else the copy bundled in assets.
 */
public final class ConfigFileHelper {

    /** The file's text, or null when there is no copy. */
    public static String readFile(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        // The exists check picks the source once. An asset that is missing makes open throw, and
        // the catch turns that into null, as does any read failure.
        try (InputStream in = file.exists() ? new FileInputStream(file) : context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop stops when read returns -1 at end of stream, copying the file in 4096-byte
            // chunks of whatever length read fills.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The updated copy's time in seconds, 0 for the bundled copy. */
    public static int getFileVersion(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        // Milliseconds are divided by 1000 before the int cast, so the seconds value fits in an
        // int.
        return file.exists() ? (int) (file.lastModified() / 1000) : 0;
    }
}
