// Stand-in for the common library's expandable-list adapter (small working replacement): groups
// from a list, each group's children from its items.
package com.android.commonlib.widget.expandable;

import android.widget.BaseExpandableListAdapter;

import com.android.commonlib.widget.expandable.model.ExpandableItem;
import com.android.commonlib.widget.expandable.model.ExpandableParent;

import java.util.List;

public abstract class BaseExpandableGroupAdapter<CI extends ExpandableItem, G extends ExpandableParent<CI>>
        extends BaseExpandableListAdapter {
    private List<G> groups;

    public BaseExpandableGroupAdapter(List<G> groups) {
        this.groups = groups;
    }

    public void setData(List<G> groups) {
        this.groups = groups;
    }

    public G getGroupItem(int groupPosition) {
        return groups == null || groupPosition < 0 || groupPosition >= groups.size() ? null : groups.get(groupPosition);
    }

    public CI getChildItem(int groupPosition, int childPosition) {
        G group = getGroupItem(groupPosition);
        List<CI> items = group == null ? null : group.getItems();
        return items == null || childPosition < 0 || childPosition >= items.size() ? null : items.get(childPosition);
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        G group = getGroupItem(groupPosition);
        return group == null || group.getItems() == null ? 0 : group.getItems().size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public CI getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
