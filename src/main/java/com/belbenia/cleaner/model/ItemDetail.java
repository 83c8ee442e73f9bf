/*
 * Child item that adds a label, summary, rank and weight to the inherited level.
 */
package com.belbenia.cleaner.model;

import com.android.commonlib.widget.expandable.model.ExpandableItem;

public final class ItemDetail extends Item implements ExpandableItem {
    public String label;
    public String summary;
    public int rank;
    public int weight;
}
