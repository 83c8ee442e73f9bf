/*
 * AbstractActionCard variant whose resolveViewType, and so getType, is 2.
 */
package com.belbenia.cleaner.widget.model;

public final class PlainActionCard extends AbstractActionCard {
    @Override
    public final int resolveViewType() {
        return 2;
    }
}
