/*
 * Base expandable child item with a nesting level that defaults to 1.
 */
package com.belbenia.cleaner.model;

import com.android.commonlib.widget.expandable.model.ExpandableItem;

public class Item implements ExpandableItem {
    public int level = 1;
}
