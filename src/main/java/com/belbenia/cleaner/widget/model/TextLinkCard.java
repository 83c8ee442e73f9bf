package com.belbenia.cleaner.widget.model;

import android.view.View;

public final class TextLinkCard extends BaseCard {
    public String text = null;
    public View.OnClickListener clickListener = null;

    /**
     * Gravity defaults to -1 and weight to 0 unless the caller sets them.
     */
    public int gravity = -1;
    public float weight = 0;

    @Override
    public final int getType() {
        return 7;
    }
}
