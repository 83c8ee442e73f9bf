/*
 * View type 6 card with a banner URL, icon resource, summary and action text, and separate
 * listeners for the whole card and its action.
 */
package com.belbenia.cleaner.widget.model;

import android.view.View;

public final class SimpleCard extends BaseCard {
    public String bannerUrl = null;
    public int iconRes = 0;
    public String summary = null;
    public String actionText = null;
    public View.OnClickListener clickListener = null;
    public View.OnClickListener actionClickListener = null;

    @Override
    public final int getType() {
        return 6;
    }
}
