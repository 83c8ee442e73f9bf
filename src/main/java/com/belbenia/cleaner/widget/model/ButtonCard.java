package com.belbenia.cleaner.widget.model;

import android.view.View;

public final class ButtonCard extends BaseCard {
    public String summary = null;
    public String iconUrl = null;
    public int iconRes = 0;
    public String tips = null;
    public View.OnClickListener clickListener = null;
    public View.OnClickListener actionClickListener = null;
    /**
     * Defaults to true, so the action shows until a caller hides it.
     */
    public boolean actionVisible = true;

    @Override
    public final int getType() {
        return 10;
    }
}
