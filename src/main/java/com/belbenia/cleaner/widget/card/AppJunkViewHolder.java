/*
 * Renders an AppJunkCard into a list row and keeps its title in step with a running size count.
 * The constructor looks up the views and shows a zero size. bind then fills the summary, icon,
 * action text and title, choosing one of three layouts from count and size. SizeCounter callbacks
 * and bind both write the title through the same two-span builder. Every click is forwarded to the
 * card's listener as a card click.
 */
package com.belbenia.cleaner.widget.card;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.commonlib.size.SizeCounter;
import com.selritec.util.format.FileSizeFormatter;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.util.TextSpanUtils;
import com.belbenia.cleaner.widget.CustomizedNetworkImageView;
import com.belbenia.cleaner.widget.listener.CardActionListener;
import com.belbenia.cleaner.widget.model.AppJunkCard;
import com.belbenia.cleaner.widget.model.CardItem;

public final class AppJunkViewHolder extends BaseViewHolder implements View.OnClickListener, SizeCounter.SizeListener {
    private View container = null;
    private TextView titleView = null;
    private TextView summaryView = null;
    private CustomizedNetworkImageView iconView = null;
    private TextView actionView = null;

    private final Context context;
    private AppJunkCard card;

    public AppJunkViewHolder(Context context, View root) {
        super(root);
        this.context = context;
        container = root.findViewById(R.id.container);
        titleView = (TextView) root.findViewById(R.id.title);
        summaryView = (TextView) root.findViewById(R.id.summary);
        iconView = (CustomizedNetworkImageView) root.findViewById(R.id.icon);
        actionView = (TextView) root.findViewById(R.id.action);

        // Runs after the views are looked up, because showSize does nothing while titleView is
        // null, so the row starts with a formatted zero size.
        showSize(0);
    }

    @Override
    public final void bind(CardItem item) {
        if (item == null) {
            return;
        }

        // The cast throws ClassCastException for any other card type, and a null item returns
        // early, keeping the card from the previous bind.
        card = (AppJunkCard) item;
        container.setOnClickListener(this);

        // A null summary leaves the old text on a recycled row; when count is positive,
        // bindSummary overwrites it anyway.
        if (card.summary != null)
            summaryView.setText(card.summary);

        // A non-empty URL wins over the resource id; with neither, the previous icon stays.
        if (!TextUtils.isEmpty(card.iconUrl)) {
            iconView.loadImageUrl(card.iconUrl, null);
        } else if (card.iconRes != 0) {
            iconView.setBackgroundResource(card.iconRes);
        }

        actionView.setOnClickListener(AppJunkViewHolder.this);

        actionView.setText(R.string.card_action_open);
        // Example: count 3 and size 0 give the no-junk title and the other action label; count 3
        // and size 5000 show the size; count 0 puts the size in the title and keeps the card's own
        // summary.
        if (card.count > 0) {
            if (card.size <= 0) {
                actionView.setText(R.string.app_clean_h_c_b_o);
                //no junk message.
                titleView.setText(R.string.app_clean_no_junk_wa);
                bindSummary(card);
            } else {
                showSize(card.size);
                bindSummary(card);
            }
        } else {
            SpannableStringBuilder text = TextSpanUtils.buildColoredSpans(context,
                    new int[] {
                            R.color.app_clean_card_numbers_color,
                            R.color.text_gray
                    },
                    new int[] {
                            0, 0
                    },
                    new String[] {
                            FileSizeFormatter.format(card.size),
                            context.getString(R.string.whatsapp_app_name)
                    });
            titleView.setText(text);
        }
    }

    private void showSize(long size) {
        if (titleView != null && context != null) {
            SpannableStringBuilder text = TextSpanUtils.buildColoredSpans(context,
                new int[] {
                    R.color.app_clean_card_numbers_color,
                    R.color.text_gray
                },
                new int[] {
                    0, 0
                },
                new String[] {
                    FileSizeFormatter.format(size),
                    context.getString(R.string.whatsapp_app_name)
                });
            titleView.setText(text);
        }
    }

    private void bindSummary(AppJunkCard card) {
        if (summaryView != null && context != null) {
            // The summary is built from cacheSize, not size, formatted into the string resource.
            summaryView.setText(context.getString(R.string.app_clean_h_c_d_d, FileSizeFormatter.format(card.cacheSize)));
        }
    }

    /**
     * Progress and final sizes both redraw the title, so a callback arriving after bind replaces
     * the no-junk message with a size.
     */
    @Override
    public final void onSizeUpdated(long size) {
        showSize(size);
    }

    @Override
    public final void onSizeFinished(long size) {
        showSize(size);
    }

    /**
     * The container and the action button share this handler, so both report onCardClick; nothing
     * happens before the first bind or when the card has no listener.
     */
    @Override
    public final void onClick(View v) {
        if (card == null || card.listener == null)
            return;

        CardActionListener listener = card.listener;
        getAdapterPosition();
        listener.onCardClick(card);
    }
}
