/*
 * Data for TipsViewHolder, view type 5: a non-empty logoUrl wins over logoRes, and actionText must
 * be non-empty for the action button to show.
 */
package com.belbenia.cleaner.widget.model;

import android.view.View;

public final class TipsCard extends BaseCard {
    public String title = null;
    public CharSequence summary = null;
    public String logoUrl = null;
    public int logoRes = 0;
    public String actionText = null;
    public View.OnClickListener clickListener = null;
    public View.OnClickListener actionClickListener = null;

    @Override
    public final int getType() {
        return 5;
    }
}
