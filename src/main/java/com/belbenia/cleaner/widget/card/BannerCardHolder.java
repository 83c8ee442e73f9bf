/*
 * Fills a banner card view from a ClickableCard. The constructor looks up the click area, banner
 * image and two text views once, and bind copies the card's listener, image URL and texts into
 * them on every rebind.
 */
package com.belbenia.cleaner.widget.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.widget.CustomizedNetworkImageView;
import com.belbenia.cleaner.widget.model.CardItem;
import com.belbenia.cleaner.widget.model.ClickableCard;

public final class BannerCardHolder extends BaseViewHolder implements CardBinder {

    private View pressedView;
    private CustomizedNetworkImageView banner;
    private TextView title;
    private TextView summary;

    public BannerCardHolder(View itemView) {
        super(itemView);

        pressedView = itemView.findViewById(R.id.action_pressed_view);
        banner = (CustomizedNetworkImageView) itemView.findViewById(R.id.banner);
        title = (TextView) itemView.findViewById(R.id.title);
        summary = (TextView) itemView.findViewById(R.id.summary);
    }

    @Override
    public final void bind(CardItem cardItem) {

        // The cast expects the adapter to hand only ClickableCard items to this holder; any other
        // CardItem subtype throws ClassCastException here.
        ClickableCard card = (ClickableCard) cardItem;

        pressedView.setOnClickListener(card.clickListener);

        banner.setImageUrl(card.bannerUrl, null);

        // Null or empty text hides the view with GONE, so a recycled holder does not keep showing
        // text from a previous card.
        if (!TextUtils.isEmpty(card.title)) {
            title.setText(card.title);
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(card.summary)) {
            summary.setText(card.summary);
            summary.setVisibility(View.VISIBLE);
        } else {
            summary.setVisibility(View.GONE);
        }

    }

}
