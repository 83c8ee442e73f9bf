/*
 * Data for BoostCard3ViewHolder, view type 17.
 */
package com.belbenia.cleaner.widget.model;

import com.belbenia.cleaner.widget.listener.CardActionListener;

public final class BoostCard3 extends BaseCard {
    public String title;
    public String content;
    public String actionText;
    public CardActionListener listener;
    public boolean actionVisible;
    /**
     * Applied only when actionText is non-empty.
     */
    public int actionTextColor;

    /**
     * Drawable resource for the action button; 0 leaves its current background.
     */
    public int actionBackgroundRes;

    @Override
    public final int getType() {
        return 17;
    }
}
