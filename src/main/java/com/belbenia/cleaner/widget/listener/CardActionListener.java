/*
 * Callback for card clicks: subclasses must implement onCardClick, while onActionClick is a no-op
 * unless overridden.
 */
package com.belbenia.cleaner.widget.listener;

import com.belbenia.cleaner.widget.model.CardItem;

public abstract class CardActionListener {
    public abstract void onCardClick(CardItem item);
    
    public void onActionClick(CardItem item){
        //nothing to do
    }
}
