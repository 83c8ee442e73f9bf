/*
 * Fills a promotional card from a DetailCard. The constructor finds the banner, logo, title,
 * summary, action and pressed-area views once, and bind sets the images, texts and two separate
 * click listeners on every rebind.
 */
package com.belbenia.cleaner.widget.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.widget.CustomizedNetworkImageView;
import com.belbenia.cleaner.widget.model.CardItem;
import com.belbenia.cleaner.widget.model.DetailCard;

public final class PromoCardHolder extends BaseViewHolder implements CardBinder {

    private View pressedView = null;

    private Context context = null;

    private CustomizedNetworkImageView banner;
    private TextView action;
    private CustomizedNetworkImageView logo;
    private TextView title;
    private TextView summary;

    public PromoCardHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        banner = (CustomizedNetworkImageView) itemView.findViewById(R.id.banner);
        action = (TextView) itemView.findViewById(R.id.action);
        pressedView = itemView.findViewById(R.id.action_pressed_view);
        logo = (CustomizedNetworkImageView) itemView.findViewById(R.id.logo);
        title = (TextView) itemView.findViewById(R.id.title);
        summary = (TextView) itemView.findViewById(R.id.summary);

    }

    @Override
    public final void bind(CardItem cardItem) {
        if (cardItem == null) {
            return;
        }

        DetailCard card = (DetailCard) cardItem;

        // A URL takes precedence over a resource id. When both are missing, the banner keeps its
        // previous image because nothing clears it, while the logo is hidden with GONE.
        if (!TextUtils.isEmpty(card.bannerUrl)) {
            banner.setImageUrl(card.bannerUrl, null);
        } else if (card.bannerResId != 0) {
            banner.setBackgroundResource(card.bannerResId);
        }

        if (!TextUtils.isEmpty(card.logoUrl)) {
            logo.setImageUrl(card.logoUrl, null);
            logo.setVisibility(View.VISIBLE);
        } else if (card.logoResId != 0) {
            logo.setBackgroundResource(card.logoResId);
            logo.setVisibility(View.VISIBLE);
        } else {
            logo.setVisibility(View.GONE);
        }

        action.setText(card.actionText);
        title.setText(card.title);
        summary.setText(card.summary);

        // The action button and the pressed area each get their own listener from the card, so a
        // click on either can go to a different handler. A null listener leaves that view with no
        // click handler.
        action.setOnClickListener(card.actionClickListener);
        pressedView.setOnClickListener(card.pressedClickListener);
    }

}
