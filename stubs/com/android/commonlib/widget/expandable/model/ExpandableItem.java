// Stand-in for the common library's expandable-list child type (small replacement): a marker.
package com.android.commonlib.widget.expandable.model;

public interface ExpandableItem {
}
