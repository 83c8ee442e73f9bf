/*
 * Builds styled text for views by appending or locating parts and giving each a colour span and a
 * typeface style span. It also converts dp to pixels with the display density.
 */
package com.belbenia.cleaner.util;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Text and size helpers for the screens.
 */
public class TextSpanUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
        // 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** parts[i] in the colour colorRes[i] and the typeface style styles[i], one after the other. */
    public static SpannableStringBuilder buildColoredSpans(Context context, int[] colorRes, int[] styles, String[] parts) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // colorRes and styles must be at least as long as parts, or indexing past their end
        // throws.
        for (int i = 0; i < parts.length; i++) {
            int start = builder.length();
            builder.append(parts[i]);
            // Exclusive spans cover only this part, so text appended later doesn't take on its
            // colour or style.
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes[i])), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(styles[i]), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /** The string strRes formatted with args, each arg in the colour colorRes and the typeface style. */
    public static CharSequence highlight(Context context, int strRes, int colorRes, int style, String[] args) {
        String text = context.getString(strRes, (Object[]) args);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (String arg : args) {
            // Only the first occurrence of each arg in the formatted text is styled, and an arg
            // that isn't found is skipped.
            int start = text.indexOf(arg);
            if (start >= 0) {
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), start, start + arg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StyleSpan(style), start, start + arg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /** Shows the legacy menu button for the activity's window (the platform's FLAG_NEEDS_MENU_KEY). */
    public static void addNeedsMenuFlag(Activity activity) {
        activity.getWindow().addFlags(0x08000000);
    }
}
