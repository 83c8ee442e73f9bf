/*
 * Shows a BoostCard1 as a card with a title, content and an optional styled action button. Click
 * listeners are attached once in the constructor, and onClick reads the listener from whichever
 * card was bound last, so clicks before the first bind are dropped. The whole card reports
 * onCardClick and the button reports onActionClick.
 */
package com.belbenia.cleaner.widget.card;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.widget.listener.CardActionListener;
import com.belbenia.cleaner.widget.model.BoostCard1;
import com.belbenia.cleaner.widget.model.CardItem;

public final class BoostCard1ViewHolder extends BaseViewHolder implements View.OnClickListener {

    private RelativeLayout cardLayout;
    private TextView titleView;
    private TextView contentView;
    private TextView actionView;

    private BoostCard1 card;

    public BoostCard1ViewHolder(View itemView) {
        super(itemView);
        cardLayout = (RelativeLayout) itemView.findViewById(R.id.boost_card_list_item_card_1_layout);
        titleView = (TextView) itemView.findViewById(R.id.boost_card_list_item_card_1_title);
        contentView = (TextView) itemView.findViewById(R.id.boost_card_list_item_card_1_content);
        actionView = (TextView) itemView.findViewById(R.id.boost_card_list_item_card_1_btn);
        
        cardLayout.setOnClickListener(this);
        actionView.setOnClickListener(this);
    }

    @Override
    public final void bind(CardItem item) {
        // A null item is ignored and the previous card stays bound.
        if (item != null) {
            card = (BoostCard1) item;
            cardLayout.setBackgroundResource(card.backgroundRes);
            // Empty text is passed as null, so a recycled row is cleared rather than keeping the
            // old text.
            titleView.setText(TextUtils.isEmpty(card.title) ? null : card.title);
            contentView.setText(TextUtils.isEmpty(card.content) ? null : card.content);
            if (card.actionVisible) {
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(TextUtils.isEmpty(card.actionText) ? null : card.actionText);
                // A colour of 0 counts as unset and falls back to a fixed default; the background
                // likewise falls back to transparent.
                actionView.setTextColor(card.actionTextColor != 0 ? card.actionTextColor : Color.parseColor("#1a99ff"));
                actionView.setBackgroundColor(card.actionBackground != 0 ? card.actionBackground : Color.TRANSPARENT);
            } else {
                // GONE rather than INVISIBLE, so the hidden button takes no layout space.
                actionView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Dispatches by view id; any other id is ignored.
        switch (v.getId()) {
            case R.id.boost_card_list_item_card_1_layout:
                if (card != null && card.listener != null) {
                    CardActionListener listener = card.listener;
                    getAdapterPosition();
                    listener.onCardClick(card);
                }
                break;
            case R.id.boost_card_list_item_card_1_btn:
                if (card != null && card.listener != null) {
                    CardActionListener listener = card.listener;
                    getAdapterPosition();
                    listener.onActionClick(card);
                }
                break;
            default:
                break;
        }
    }
}
