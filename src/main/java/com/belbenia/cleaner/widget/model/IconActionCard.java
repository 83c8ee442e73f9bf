/*
 * AbstractActionCard variant whose resolveViewType, and so getType, is 3.
 */
package com.belbenia.cleaner.widget.model;

public final class IconActionCard extends AbstractActionCard {

    @Override
    public final int resolveViewType() {
        return 3;
    }
}
