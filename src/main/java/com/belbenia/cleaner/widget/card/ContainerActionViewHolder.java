/*
 * Binds a DualClickCard by giving its two listeners to the container and action views, and
 * attaches a touch highlight to the container.
 */
package com.belbenia.cleaner.widget.card;

import android.view.View;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.widget.TouchHighlightHelper;
import com.belbenia.cleaner.widget.model.CardItem;
import com.belbenia.cleaner.widget.model.DualClickCard;

public final class ContainerActionViewHolder extends BaseViewHolder implements CardBinder {

	private View container = null;
	private View action = null;

	public ContainerActionViewHolder(View itemView) {
		super(itemView);

		container = itemView.findViewById(R.id.container);
		action = itemView.findViewById(R.id.action);
	}

	@Override
	public final void bind(CardItem item) {
		// There is no null check: a null item throws at the first field access, and any other card
		// type throws ClassCastException. The container takes actionClickListener, and the action
		// view takes clickListener.
		DualClickCard c = (DualClickCard)item;

		container.setOnClickListener(c.actionClickListener);
		TouchHighlightHelper.attachHighlight(container);
		action.setOnClickListener(c.clickListener);
	}

}
