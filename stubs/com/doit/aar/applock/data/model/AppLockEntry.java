// Small replacement for the app-lock library's app row (com.doit.aar.applock): one launchable app.
package com.doit.aar.applock.data.model;

import com.android.commonlib.widget.expandable.model.ExpandableItem;

public class AppLockEntry implements ExpandableItem {
    public String packageName;

    public AppLockEntry(String packageName) {
        this.packageName = packageName;
    }
}
