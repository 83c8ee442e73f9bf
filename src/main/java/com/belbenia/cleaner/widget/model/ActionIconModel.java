/*
 * Plain public fields that card code fills in and reads; the listeners may be left null.
 */
package com.belbenia.cleaner.widget.model;

import android.view.View;

/**
 * Feature card with a title, a summary, an icon (url or resource) and an action button.
 */
public final class ActionIconModel extends BaseCard {
    public CharSequence title;
    public CharSequence summary;
    public String actionText;
    public String iconUrl;
    public int iconRes;
    public View.OnClickListener containerClickListener;
    public View.OnClickListener actionClickListener;

    @Override
    public final int getType() {
        // Fixed view type 1 for every instance.
        return 1;
    }
}
