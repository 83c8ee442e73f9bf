/*
 * Data for BoostCard2ViewHolder, view type 16; empty strings leave the row's previous text, and
 * iconVisible toggles the title image.
 */
package com.belbenia.cleaner.widget.model;

import com.belbenia.cleaner.widget.listener.CardActionListener;

public final class BoostCard2 extends BaseCard {


    public String title;
    public String content;
    public String actionText;
    public CardActionListener listener;
    public boolean iconVisible;

    @Override
    public final int getType() {
        return 16;
    }

}
