/*
 * Default background drawable plus visible and enabled flags; isVisible is final, while isEnabled
 * may be overridden to ignore the flag.
 */
package com.belbenia.cleaner.widget.model;

import com.belbenia.cleaner.R;

public abstract class BaseCard implements CardItem {
    public int backgroundRes = R.drawable.selector_recycler_item_bg;

    public boolean enabled = true;

    public boolean visible = true;

    @Override
    public final boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
