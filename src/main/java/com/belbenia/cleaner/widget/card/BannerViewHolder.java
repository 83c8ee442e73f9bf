/*
 * Binds a SimpleCard to a banner card. The constructor finds the container, banner image, action
 * and summary views, and bind sets the banner and action listeners, the texts, and the banner
 * picture from a URL or a resource.
 */
package com.belbenia.cleaner.widget.card;

import android.view.View;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.widget.CustomizedNetworkImageView;
import com.belbenia.cleaner.widget.TouchHighlightHelper;
import com.belbenia.cleaner.widget.model.CardItem;
import com.belbenia.cleaner.widget.model.SimpleCard;

public final class BannerViewHolder extends BaseViewHolder implements CardBinder {

	private View container = null;
	private CustomizedNetworkImageView banner = null;
	private TextView action = null;
	private TextView summary = null;

	public BannerViewHolder(View itemView) {
		super(itemView);

		container = itemView.findViewById(R.id.container);
		banner = (CustomizedNetworkImageView)itemView.findViewById(R.id.banner);
		action = (TextView)itemView.findViewById(R.id.action);
		summary = (TextView)itemView.findViewById(R.id.summary);
	}

	@Override
	public final void bind(CardItem item) {
		if (item != null) {
			SimpleCard c = (SimpleCard)item;

			banner.setOnClickListener(c.clickListener);
			TouchHighlightHelper.attachHighlight(banner);

			action.setOnClickListener(c.actionClickListener);

			// A null summary or actionText leaves the view's previous text in place, which shows
			// when the holder is reused for another card.
			if (c.summary != null) {
				summary.setText(c.summary);
			}

			if (c.actionText != null) {
				action.setText(c.actionText);
			}

			// Only null is checked here, so an empty bannerUrl still goes to loadImage and the
			// iconRes fallback is skipped.
			if (c.bannerUrl != null) {
				banner.loadImage(c.bannerUrl, null);
			} else if (c.iconRes != 0) {
				banner.setBackgroundResource(c.iconRes);
			}

		}
	}

}
