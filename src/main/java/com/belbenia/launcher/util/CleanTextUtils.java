/*
 * Builds the one-tap clean result line by formatting a string resource with the size text the
 * caller passes.
 */
package com.belbenia.launcher.util;

import android.content.Context;

import com.belbenia.cleaner.R;

/**
 * Texts of the one-tap clean result.
 */
public final class CleanTextUtils {

    /** "12.5MB freed" for sizeMb "12.5". */
    public static String getCleanedSizeText(Context context, String sizeMb) {
        return context.getString(R.string.one_tap_cleaned_size, sizeMb);
    }
}
