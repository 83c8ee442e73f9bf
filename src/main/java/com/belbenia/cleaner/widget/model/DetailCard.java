package com.belbenia.cleaner.widget.model;

import android.view.View;

public final class DetailCard extends BaseCard {
    public String title = null;
    public int iconRes = 0;
    public String subtitle = null;
    public int badgeRes = 0;
    public String summary = null;
    public String actionText = null;
    public String tips = null;
    /**
     * Separate listeners for the whole card and for its action; both may stay null.
     */
    public View.OnClickListener clickListener = null;
    public View.OnClickListener actionClickListener = null;

    @Override
    public final int getType() {
        return 11;
    }
}
