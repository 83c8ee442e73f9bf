/*
 * Shared text, icon and listener fields for action cards; getType is final and returns
 * resolveViewType, so each subclass picks its view type through that one method.
 */
package com.belbenia.cleaner.widget.model;

import android.view.View;

public abstract class AbstractActionCard extends BaseCard {
    public CharSequence title = null;
    public CharSequence summary = null;
    public String actionText = null;
    public View.OnClickListener clickListener = null;
    public View.OnClickListener actionClickListener = null;
    public String tips = null;
    public int iconRes = 0;

    @Override
    public final int getType() {
        return resolveViewType();
    }

    /**
     * Always false, ignoring the inherited enabled flag.
     */
    @Override
    public final boolean isEnabled() {
        return false;
    }

    /** View type returned by {@link #getType()}. */
    public abstract int resolveViewType();
}
