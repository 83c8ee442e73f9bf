/*
 * Fills a row from a TipsCard: an optional title and summary, a logo from a URL or a resource, and
 * an action button shown only when there is action text. Clicks are handled by the card's own
 * View.OnClickListener objects, set directly on the views, so nothing is routed through
 * CardActionListener.
 */
package com.belbenia.cleaner.widget.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.widget.CustomizedNetworkImageView;
import com.belbenia.cleaner.widget.model.CardItem;
import com.belbenia.cleaner.widget.model.TipsCard;

public final class TipsViewHolder extends BaseViewHolder implements CardBinder {
    private View container = null;
    private TextView titleView = null;
    private TextView summaryView = null;
    private CustomizedNetworkImageView logoView = null;
    private TextView actionView = null;

    public TipsViewHolder(View itemView) {
        super(itemView);

        container = itemView.findViewById(R.id.container);
        titleView = (TextView) itemView.findViewById(R.id.title);
        summaryView = (TextView) itemView.findViewById(R.id.summary);
        logoView = (CustomizedNetworkImageView) itemView.findViewById(R.id.tips_logo);
        actionView = (TextView) itemView.findViewById(R.id.action);
    }

    @Override
    public final void bind(CardItem item) {
        if (item == null)
            return;
        TipsCard c = (TipsCard) item;

        // Set even when null, which clears any listener left by a previous card.
        container.setOnClickListener(c.clickListener);

        if (c.title != null)
            titleView.setText(c.title);
        if (c.summary != null)
            summaryView.setText(c.summary);

        // The URL takes precedence over the resource id.
        if (!TextUtils.isEmpty(c.logoUrl)) {
            logoView.loadImageUrl(c.logoUrl, null);
        } else if (c.logoRes != 0) {
            logoView.setBackgroundResource(c.logoRes);
        }

        // With empty actionText, the button's visibility, text and listener are left as they were.
        if (!TextUtils.isEmpty(c.actionText)) {
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(c.actionText);
            actionView.setOnClickListener(c.actionClickListener);
        }
    }
}
