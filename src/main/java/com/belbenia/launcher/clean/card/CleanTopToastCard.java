/*
 * Card showing a fixed clean-finished title and summary in the cleaner_icon_toast layout. Its view
 * is inflated once and reused, so bindView can run repeatedly on the same view.
 */
package com.belbenia.launcher.clean.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbenia.cleaner.R;

public final class CleanTopToastCard implements Card {

    private Context context;
    private ViewGroup view = null;

    public CleanTopToastCard(Context context) {
        this.context = context;
    }

    @Override public final void bindView(ViewGroup view) {
        TextView title = (TextView) view.findViewById(R.id.clean_icon_toast_top_title);
        TextView summary = (TextView) view.findViewById(R.id.clean_icon_toast_top_summary);

        title.setText(R.string.one_tap_launcher_top_clean_finish);
        summary.setText(R.string.one_tap_clean_interstitial_tittle);
    }

    /**
     * Null until the first call; inflated without a parent so a container can add it.
     */
    @Override public final ViewGroup getView() {
        if (view == null) {
            view = (ViewGroup)(LayoutInflater.from(context).inflate(R.layout.cleaner_icon_toast, null));
        }

        return view;
    }
}
