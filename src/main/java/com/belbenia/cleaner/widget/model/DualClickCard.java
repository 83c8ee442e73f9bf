/*
 * View type 8 card that carries only two click listeners, one for the card and one for its action.
 */
package com.belbenia.cleaner.widget.model;

import android.view.View;

public final class DualClickCard extends BaseCard {
    public View.OnClickListener clickListener = null;
    public View.OnClickListener actionClickListener = null;

    @Override
    public final int getType() {
        return 8;
    }
}
