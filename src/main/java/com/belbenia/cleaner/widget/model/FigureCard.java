/*
 * View type 41; bgColor is a colour resource id, and zero fields are skipped when bound.
 */
package com.belbenia.cleaner.widget.model;

public final class FigureCard extends BaseCard {
    public int bgColor = 0;
    public int imageRes = 0;

    @Override
    public final int getType() {
        return 41;
    }
}
