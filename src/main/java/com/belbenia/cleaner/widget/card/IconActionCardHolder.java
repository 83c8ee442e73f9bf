/*
 * The constructor passes the item view straight to CommonResultCardViewHolder and adds nothing of
 * its own.
 */
package com.belbenia.cleaner.widget.card;

import android.view.View;

/**
 * Adds no behaviour beyond CommonResultCardViewHolder.
 */
public final class IconActionCardHolder extends CommonResultCardViewHolder {

    public IconActionCardHolder(View itemView) {
        super(itemView);
    }
}
