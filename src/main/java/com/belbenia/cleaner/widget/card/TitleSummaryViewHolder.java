/*
 * Binds an ActionIconModel to a card with a title, summary, icon and action label. bind copies
 * each non-null value into its view and sets the container and action click listeners.
 */
package com.belbenia.cleaner.widget.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.widget.CustomizedNetworkImageView;
import com.belbenia.cleaner.widget.model.ActionIconModel;
import com.belbenia.cleaner.widget.model.CardItem;

public final class TitleSummaryViewHolder extends BaseViewHolder implements CardBinder {

	private View container = null;
	private TextView title = null;
	private TextView summary = null;
	private CustomizedNetworkImageView icon = null;
	private TextView action = null;

	public TitleSummaryViewHolder(View itemView) {
		super(itemView);

		container = itemView.findViewById(R.id.container);
		title = (TextView)itemView.findViewById(R.id.title);
		summary = (TextView)itemView.findViewById(R.id.summary);
		icon = (CustomizedNetworkImageView)itemView.findViewById(R.id.icon);
		action = (TextView)itemView.findViewById(R.id.action);
	}

	@Override
	public final void bind(CardItem item) {
		if (item != null) {

			// A non-null item that is not an ActionIconModel throws ClassCastException, while a
			// null item is ignored.
			ActionIconModel c = (ActionIconModel)item;

			container.setOnClickListener(c.containerClickListener);

			if (c.title != null) {
				title.setText(c.title);
			}

			if (c.summary != null) {
				summary.setText(c.summary);
			}

			// A non-empty iconUrl is loaded first, else a non-zero iconRes becomes the background.
			// Otherwise the icon is left as an earlier bind set it.
			if (!TextUtils.isEmpty(c.iconUrl)) {
				icon.loadImage(c.iconUrl, null);
			} else if (c.iconRes != 0) {
				icon.setBackgroundResource(c.iconRes);
			}

			if (c.actionText != null) {
				action.setText(c.actionText);
			}
			// Set even when null, so a null listener replaces any listener left from an earlier
			// bind.
			action.setOnClickListener(c.actionClickListener);
		}
	}

}
