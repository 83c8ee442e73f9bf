package com.belbenia.cleaner.widget.model;

import android.view.View;

public final class TextLinkCard extends BaseCard {
    public String text = null;
    public View.OnClickListener clickListener = null;

    /**
     * Height defaults to -1 and progress to 0 unless the caller sets them.
     */
    public int height = -1;
    public float progress = 0;

    @Override
    public final int getType() {
        return 7;
    }
}
