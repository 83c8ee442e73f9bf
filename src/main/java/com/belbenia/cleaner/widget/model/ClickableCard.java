/*
 * Field holder for a view type 9 card with a banner URL, several texts, an icon resource and
 * separate listeners for the card and its action.
 */
package com.belbenia.cleaner.widget.model;

import android.view.View;

public final class ClickableCard extends BaseCard {
    public String bannerUrl = null;
    public String title = null;
    public String summary = null;
    public String subtitle = null;
    public int iconRes = 0;
    public String actionText = null;
    public String tips = null;
    public View.OnClickListener clickListener = null;
    public View.OnClickListener actionClickListener = null;

    @Override
    public final int getType() {
        return 9;
    }

}
