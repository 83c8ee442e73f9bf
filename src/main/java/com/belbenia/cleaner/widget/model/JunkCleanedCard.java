/*
 * A card model that only fixes its view type; all other behaviour comes from AbstractActionCard.
 */
package com.belbenia.cleaner.widget.model;

public final class JunkCleanedCard extends AbstractActionCard {

    /**
     * Type 13, reported through AbstractActionCard's final getType().
     */
    @Override
    public final int resolveViewType() {
        return 13;
    }
}
