package com.belbenia.cleaner.widget.model;

import android.view.View;

/**
 * Holds seven separate click listeners plus selection and timing state for a single card.
 */
public final class MultiActionCard extends BaseCard {
    public View.OnClickListener clickListener = null;
    public View.OnClickListener deleteListener = null;
    public View.OnClickListener editListener = null;
    public View.OnClickListener moreListener = null;
    public View.OnClickListener shareListener = null;
    public View.OnClickListener openListener = null;
    public View.OnClickListener closeListener = null;

    public boolean selected = false;
    public long startTime = 0;
    public long endTime = 0;
    public long lastUpdateTime = 0;
    public long elapsedTime = 0;

    private boolean expanded = true;

    @Override
    public final int getType() {
        return 14;
    }

    /**
     * Always reports disabled, whatever the inherited enabled field holds.
     */
    @Override
    public final boolean isEnabled() {
        return false;
    }
}
