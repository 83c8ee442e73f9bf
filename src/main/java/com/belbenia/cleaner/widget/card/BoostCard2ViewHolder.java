/*
 * Shows a BoostCard2 with a title, content, action text, an optional title image and a background.
 * Listeners are attached once in the constructor and reach the bound card's listener at click
 * time: the background area calls onCardClick and the button calls onActionClick. Nothing is sent
 * before a card is bound or when it has no listener.
 */
package com.belbenia.cleaner.widget.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.widget.listener.CardActionListener;
import com.belbenia.cleaner.widget.model.BoostCard2;
import com.belbenia.cleaner.widget.model.CardItem;

public final class BoostCard2ViewHolder extends BaseViewHolder implements View.OnClickListener {
    private RelativeLayout cardLayout;
    private TextView titleView;
    private TextView contentView;
    private TextView actionView;
    private ImageView titleImageView;

    private BoostCard2 card;

    public BoostCard2ViewHolder(View itemView) {
        super(itemView);
        cardLayout = (RelativeLayout) itemView.findViewById(R.id.boost_card_list_item_card_2_bg);
        titleView = (TextView) itemView.findViewById(R.id.boost_card_list_item_card_2_title);
        contentView = (TextView) itemView.findViewById(R.id.boost_card_list_item_card_2_content);
        actionView = (TextView) itemView.findViewById(R.id.boost_card_list_item_card_2_btn);
        titleImageView = (ImageView) itemView.findViewById(R.id.boost_card_list_item_card_2_title_img);
        cardLayout.setOnClickListener(this);
        actionView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // Button clicks reach onActionClick, which does nothing unless the listener overrides it.
        switch (v.getId()) {
            case R.id.boost_card_list_item_card_2_bg:
                if (card != null && card.listener != null) {
                    CardActionListener listener = card.listener;
                    getAdapterPosition();
                    listener.onCardClick(card);
                }
                break;
            case R.id.boost_card_list_item_card_2_btn:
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
        // There is no null check, so a null item throws on the first field read, and a different
        // card type fails the cast.
        card = (BoostCard2) item;
        // Empty strings skip setText, so a recycled row keeps the previous card's text instead of
        // clearing it.
        if (!TextUtils.isEmpty(card.title)) {
            titleView.setText(card.title);
        }
        if (!TextUtils.isEmpty(card.content)) {
            contentView.setText(card.content);
        }
        if (!TextUtils.isEmpty(card.actionText)) {
            actionView.setText(card.actionText);
        }
        // When iconVisible is false the image is set to GONE, so it frees its space.
        titleImageView.setVisibility(card.iconVisible ? View.VISIBLE : View.GONE);
        cardLayout.setBackgroundResource(card.backgroundRes);
    }
}
