/*
 * Card reporting how much was cleaned: the constructor converts a size in KB to MB by dividing by
 * 1000 and rounds it to two decimals, and bindView puts that number into the title with a fixed
 * summary.
 */
package com.belbenia.launcher.clean.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbenia.launcher.util.CleanTextUtils;

import java.text.NumberFormat;

import com.belbenia.cleaner.R;

public final class SizeToastCard implements Card {

    private Context context;
    private ViewGroup view = null;
    private float sizeMb;
    private long sizeKb;

    /**
     * Static and shared by all instances; each constructor replaces it with a new instance.
     */
    private static NumberFormat formatter = null;

    public SizeToastCard(Context context, long sizeKb) {
        try {
            formatter = NumberFormat.getInstance();
            formatter.setMaximumFractionDigits(2);
        } catch (Exception ignored) {
        }

        this.context = context;
        this.sizeKb = sizeKb;
        // For example 123456 KB gives 123.456.
        sizeMb = this.sizeKb / 1000f;

        float rounded = 0f;
        if (formatter != null) {
            try {
                // Formatting then parsing rounds to at most two decimals, 123.456 → "123.46" →
                // 123.46; any failure leaves 0.
                rounded = formatter.parse(formatter.format(sizeMb)).floatValue();
            } catch (Exception ignored) {
            }
        }

        // When rounding failed or the size is zero or negative, the unrounded value is kept.
        if (rounded > 0) {
            sizeMb = rounded;
        }
    }

    @Override public final void bindView(ViewGroup view) {
        TextView title = (TextView) view.findViewById(R.id.clean_icon_toast_top_title);
        TextView summary = (TextView) view.findViewById(R.id.clean_icon_toast_top_summary);

        // Concatenation uses Java's float text, such as "123.46", not the locale formatter.
        title.setText(CleanTextUtils.getCleanedSizeText(context, sizeMb + ""));

        summary.setText(R.string.main_home_page_last_junk_clean_title);
    }

    @Override public final ViewGroup getView() {
        if (view == null) {
            view = (ViewGroup)(LayoutInflater.from(context).inflate(R.layout.cleaner_icon_toast, null));
        }

        return view;
    }
}
