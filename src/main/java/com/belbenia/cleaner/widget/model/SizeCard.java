/*
 * View type 33 card holding an item count, a total size and a CardActionListener; count and size
 * start at 0.
 */
package com.belbenia.cleaner.widget.model;

import com.belbenia.cleaner.widget.listener.CardActionListener;

public final class SizeCard extends BaseCard {
    public int count;
    public long size;

    public CardActionListener listener;
    
    @Override
    public final int getType() {
        return 33;
    }
    
}
