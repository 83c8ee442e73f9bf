/*
 * Shows a BoostCard3 with a background, title, content and an optional action button whose colour
 * and background come from the card. The constructor wires both click targets once. onClick
 * forwards the background to onCardClick and the button to onActionClick of the card bound at that
 * moment, and skips when no card is bound or its listener is null.
 */
package com.belbenia.cleaner.widget.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.widget.listener.CardActionListener;
import com.belbenia.cleaner.widget.model.BoostCard3;
import com.belbenia.cleaner.widget.model.CardItem;

public final class BoostCard3ViewHolder extends BaseViewHolder implements View.OnClickListener {
    private RelativeLayout cardLayout;
    private TextView titleView;
    private TextView contentView;
    private TextView actionView;

    private BoostCard3 card;

    public BoostCard3ViewHolder(View itemView) {
        super(itemView);
        cardLayout = (RelativeLayout) itemView.findViewById(R.id.boost_card_list_item_card_3_bg);
        titleView = (TextView) itemView.findViewById(R.id.boost_card_list_item_card_3_title);
        contentView = (TextView) itemView.findViewById(R.id.boost_card_list_item_card_3_content);
        actionView = (TextView) itemView.findViewById(R.id.boost_card_list_item_card_3_btn);
        cardLayout.setOnClickListener(this);
        actionView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.boost_card_list_item_card_3_bg:
                if (card != null && card.listener != null) {
                    CardActionListener listener = card.listener;
                    getAdapterPosition();
                    listener.onCardClick(card);
                }
                break;
            case R.id.boost_card_list_item_card_3_btn:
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

    @Override
    public final void bind(CardItem item) {
        // A null item throws here, and any other card type fails the cast.
        card = (BoostCard3) item;

        cardLayout.setBackgroundResource(card.backgroundRes);

        // An empty title or content leaves the earlier text in place on a recycled row.
        if (!TextUtils.isEmpty(card.title)) {
            titleView.setText(card.title);
        }

        if (!TextUtils.isEmpty(card.content)) {
            contentView.setText(card.content);
        }

        if (card.actionVisible) {
            actionView.setVisibility(View.VISIBLE);
            // The text colour is set only along with non-empty text, and an actionTextColor of 0
            // is applied as is, unlike the fallback in BoostCard1ViewHolder.
            if (!TextUtils.isEmpty(card.actionText)) {
                actionView.setTextColor(card.actionTextColor);
                actionView.setText(card.actionText);
            }

            // Zero keeps whatever background the button already had.
            if (card.actionBackgroundRes != 0) {
                actionView.setBackgroundResource(card.actionBackgroundRes);
            }
        } else {
            // Hidden with GONE, so the button takes no space.
            actionView.setVisibility(View.GONE);
        }
    }
}
