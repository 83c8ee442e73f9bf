/*
 * Style and content settings for a card whose view type is chosen by the caller.
 */
package com.belbenia.cleaner.widget.model;

import com.belbenia.cleaner.widget.listener.CardActionListener;

public final class ConfigurableCard extends BaseCard {
    public int summaryColor;
    public int summarySize;
    public CharSequence summary;

    public boolean imageVisible;
    public boolean showAction;

    public CardActionListener listener;
    public String actionText;

    public int actionTextColor;

    public int actionBackgroundRes;

    public int actionGravity;
    public int imageRes;
    public int titleColor;

    public String title;
    /**
     * The initial 18 is always replaced, since the only constructor assigns viewType, so one class
     * can serve several view types.
     */
    private int type = 18;
    
    public ConfigurableCard(int viewType) {
        type = viewType;
    }

    @Override
    public final int getType() {
        return type;
    }
}
