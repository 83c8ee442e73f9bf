package com.belbenia.cleaner.widget.model;

import android.view.View;

public final class DetailCard extends BaseCard {
    public String bannerUrl = null;
    public int bannerResId = 0;
    public String logoUrl = null;
    public int logoResId = 0;
    public String title = null;
    public String summary = null;
    public String actionText = null;
    /**
     * Separate listeners for the pressed area and for its action; both may stay null.
     */
    public View.OnClickListener pressedClickListener = null;
    public View.OnClickListener actionClickListener = null;

    @Override
    public final int getType() {
        return 11;
    }
}
