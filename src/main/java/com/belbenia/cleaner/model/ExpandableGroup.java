/*
 * A titled group of expandable child items with its own selection flag and nesting level. Each
 * getter returns the matching public field as it is, so getItems gives null until items is
 * assigned.
 */
package com.belbenia.cleaner.model;

import java.util.List;

import com.android.commonlib.widget.expandable.model.ExpandableItem;
import com.android.commonlib.widget.expandable.model.ExpandableParent;

public final class ExpandableGroup<CI extends ExpandableItem> implements ExpandableParent<CI> {
    public String title;
    public List<CI> items;
    public boolean selected;
    public int level = 1;

    @Override
    public final boolean isSelected() {
        return selected;
    }

    @Override
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public final List<CI> getItems() {
        return items;
    }

    @Override
    public final int getLevel() {
        return level;
    }
}
