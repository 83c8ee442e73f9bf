/*
 * Fields read by BoostCard1ViewHolder; type is private and only read, so getType always returns
 * 15.
 */
package com.belbenia.cleaner.widget.model;

import com.belbenia.cleaner.widget.listener.CardActionListener;

public final class BoostCard1 extends BaseCard {
    public CharSequence title;
    public CharSequence content;
    public CharSequence actionText;
    /**
     * Zero colour values mean the holder falls back to its defaults.
     */
    public int actionTextColor;
    public int actionBackground;
    public boolean actionVisible;
    public CardActionListener listener;
    private int type = 15;
    @Override
    public final int getType() {
        return type;
    }
}
