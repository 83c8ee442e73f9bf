// Stand-in for the common library's expandable-list group type (small replacement).
package com.android.commonlib.widget.expandable.model;

import com.android.commonlib.widget.expandable.item.GroupItem;

import java.util.List;

public interface ExpandableParent<CI extends ExpandableItem> extends GroupItem {
    List<CI> getItems();

    int getLevel();
}
