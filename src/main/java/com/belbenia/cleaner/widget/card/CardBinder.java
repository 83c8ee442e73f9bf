/*
 * Single-method contract that lets a holder fill its views from a CardItem.
 */
package com.belbenia.cleaner.widget.card;

import com.belbenia.cleaner.widget.model.CardItem;

public interface CardBinder {
    void bind(final CardItem cardItem);
}
