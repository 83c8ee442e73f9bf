package com.belbenia.cleaner.widget.model;

/**
 * An item in the card list.
 *
 */
public interface CardItem {
    /**
     * Each card class returns its own type number, mostly a fixed constant.
     */
    int getType();

    boolean isVisible();
}
