package com.belbenia.cleaner.widget.card;

import android.view.View;

public final class EmptyViewHolder extends CommonResultCardViewHolder {

	public EmptyViewHolder(View itemView) {
		super(itemView);
	}

}
