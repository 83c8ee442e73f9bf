/*
 * View type 32 card pairing a string list, null until set, with a CardActionListener for clicks.
 */
package com.belbenia.cleaner.widget.model;

import java.util.List;

import com.belbenia.cleaner.widget.listener.CardActionListener;

/**
 * Just a list of strings.
 *
 */
public final class ListCard extends BaseCard {
    public List<String> items;
    public CardActionListener listener;

    @Override
    public final int getType() {
        return 32;
    }
}
