package com.belbenia.cleaner.widget.card;

import android.view.View;

/**
 * Adds no behaviour beyond CommonResultCardViewHolder.
 */
public final class PlaceholderHolder extends CommonResultCardViewHolder {

    public PlaceholderHolder(View itemView) {
        super(itemView);
    }
}
