/*
 * A card that leads to the boost screen: binding fills its view with a fixed icon and texts, hides
 * the ad mark, and makes the whole card open BoostMainActivity in a fresh task and count stat
 * event 10029. getView inflates the layout once and then returns the same instance, so a container
 * can add it once and re-bind it later.
 */
package com.belbenia.launcher.clean.card;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.ui.BoostMainActivity;
import com.belbenia.launcher.stat.StatReporter;

public final class BoostMainCard implements Card {

    private ViewGroup cachedView;
    Context context = null;

    /**
     * Used both to inflate the layout and to start the activity.
     */
    public BoostMainCard(Context context) {
        this.context = context;
    }

    @Override public final void bindView(ViewGroup view) {
        final TextView title = (TextView) view.findViewById(R.id.title);
        final TextView description = (TextView) view.findViewById(R.id.description);
        final ImageView icon = (ImageView) view.findViewById(R.id.icon);
        final View adMark = view.findViewById(R.id.ad_mark);

        icon.setImageResource(R.drawable.ic_boost_main_card);
        title.setText(R.string.card_boost_main_title);
        description.setText(R.string.card_boost_main_description);
        adMark.setVisibility(View.GONE);

        view.setBackgroundResource(R.drawable.boost_main_intercept_toast_card_bg);

        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, BoostMainActivity.class));
                // NEW_TASK allows starting from a non-activity context; CLEAR_TASK removes the
                // existing task so the activity starts as its root.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("extra_from", 2);
                context.startActivity(intent);

                // The count is stored asynchronously on StatReporter's worker thread.
                StatReporter.addCount(10029);
            }
        });
    }

    @Override public final ViewGroup getView() {
        if (cachedView == null) {
            // Inflated with a null parent so a container can add it later; the XML root's layout_
            // attributes are then not applied.
            cachedView = (ViewGroup)(LayoutInflater.from(context).inflate(R.layout.cpu_scene_opt_card_info, null));
            return cachedView;
        } else {
            return cachedView;
        }
    }
}
