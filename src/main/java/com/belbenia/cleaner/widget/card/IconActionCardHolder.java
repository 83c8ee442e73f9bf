package com.belbenia.cleaner.widget.card;

import android.view.View;

/**
 * Adds no behaviour beyond CommonResultCardViewHolder.
 */
public final class SpacerHolder extends CommonResultCardViewHolder {

    public SpacerHolder(View itemView) {
        super(itemView);
    }
}
