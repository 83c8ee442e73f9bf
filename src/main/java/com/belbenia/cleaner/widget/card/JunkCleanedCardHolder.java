/*
 * A holder that adds only a constructor passing the item view on.
 */
package com.belbenia.cleaner.widget.card;

import android.view.View;

public final class JunkCleanedCardHolder extends CommonResultCardViewHolder {

	public JunkCleanedCardHolder(View itemView) {
		super(itemView);
	}

}
