package com.belbenia.cleaner.widget.model;

import android.view.View;

public final class ButtonCard extends BaseCard {
    public String title = null;
    public String subtitle = null;
    public int iconRes = 0;
    public String tips = null;
    public View.OnClickListener clickListener = null;
    public View.OnClickListener actionClickListener = null;
    /**
     * Defaults to true, unlike ConfigurableCard, whose dismissible flag defaults to false.
     */
    public boolean dismissible = true;

    @Override
    public final int getType() {
        return 10;
    }
}
