/*
 * Fills a card row from a ButtonCard. The constructor looks up the container, summary, icon and
 * action views once, and bind copies the card's text, icon, action visibility and listeners into
 * them each time the row is shown.
 */
package com.belbenia.cleaner.widget.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.widget.CustomizedNetworkImageView;
import com.belbenia.cleaner.widget.model.ButtonCard;
import com.belbenia.cleaner.widget.model.CardItem;

public final class ActionIconViewHolder extends BaseViewHolder implements CardBinder {

	private View container = null;
	private TextView summary = null;
	private CustomizedNetworkImageView icon = null;
	private TextView action = null;

	public ActionIconViewHolder(View itemView) {
		super(itemView);

		container = itemView.findViewById(R.id.container);
		summary = (TextView)itemView.findViewById(R.id.summary);
		icon = (CustomizedNetworkImageView)itemView.findViewById(R.id.icon);
		action = (TextView)itemView.findViewById(R.id.action);
	}

	@Override
	public final void bind(CardItem item) {
		if (item != null) {

			// A non-null item that is not a ButtonCard throws ClassCastException here, while a
			// null item leaves every view as it was.
			ButtonCard c = (ButtonCard)item;

			container.setOnClickListener(c.actionClickListener);

			if (c.summary != null) {
				summary.setText(c.summary);
			}

			// A non-empty URL wins over iconRes. With neither, the icon keeps whatever an earlier
			// bind put there.
			if (!TextUtils.isEmpty(c.iconUrl)) {
				icon.loadImage(c.iconUrl, null);
			} else if (c.iconRes != 0) {
				icon.setBackgroundResource(c.iconRes);
			}

			if (c.actionVisible) {
				action.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE, so the action keeps its space in the layout.
				action.setVisibility(View.INVISIBLE);
			}

			action.setOnClickListener(c.clickListener);

		}
	}

}
