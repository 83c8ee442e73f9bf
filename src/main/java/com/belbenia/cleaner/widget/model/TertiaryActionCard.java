/*
 * View type 21 card carrying only a CardActionListener besides the base flags.
 */
package com.belbenia.cleaner.widget.model;

import com.belbenia.cleaner.widget.listener.CardActionListener;

public final class TertiaryActionCard extends BaseCard {
    public CardActionListener listener;

    @Override
    public final int getType() {
        return 21;
    }
}
