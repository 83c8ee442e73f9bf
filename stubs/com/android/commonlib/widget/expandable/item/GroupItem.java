// Stand-in for the common library's expandable-list group row (small replacement).
package com.android.commonlib.widget.expandable.item;

public interface GroupItem {
    boolean isSelected();

    void setSelected(boolean selected);
}
