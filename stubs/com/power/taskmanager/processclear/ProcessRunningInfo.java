// Stand-in for the task-manager library's running-process record (small working replacement):
// one running app with its memory in KB, parcelable between screens.
package com.power.taskmanager.processclear;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.commonlib.widget.expandable.model.ExpandableItem;

public class ProcessRunningInfo implements Parcelable, ExpandableItem {
    public String packageName;
    public String processName;
    public String appName;
    public int rank;
    /** Memory in KB. */
    public int memorySize;
    public long startTime;
    public long currentTime;
    /** 103 = ignored, 104 = an app the user may uninstall. */
    public int category;
    public boolean killable = true;
    public boolean active = true;
    public boolean needsDefaultCheck = true;
    public boolean defaultChecked = true;
    public boolean checked;
    /** 1 = the check state is stored through BehaviorDao. */
    public int behaviorType;

    public ProcessRunningInfo() {
    }

    public ProcessRunningInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel(Context context) {
        if (appName == null) {
            try {
                PackageManager pm = context.getPackageManager();
                appName = String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
            } catch (Exception e) {
                appName = packageName;
            }
        }
        return appName;
    }

    /** No icon is cached here; callers load it through AppIconLoader. */
    public Drawable getIcon() {
        return null;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isDefaultChecked() {
        return killable && defaultChecked;
    }

    /** Running times are not tracked, so no time base is set. */
    public static long getRunningTimeBase() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProcessRunningInfo && packageName != null
                && packageName.equals(((ProcessRunningInfo) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeString(processName);
        out.writeString(appName);
        out.writeInt(memorySize);
        out.writeInt(category);
        out.writeInt(killable ? 1 : 0);
        out.writeInt(checked ? 1 : 0);
    }

    public static final Creator<ProcessRunningInfo> CREATOR = new Creator<ProcessRunningInfo>() {
        @Override
        public ProcessRunningInfo createFromParcel(Parcel in) {
            ProcessRunningInfo info = new ProcessRunningInfo(in.readString());
            info.processName = in.readString();
            info.appName = in.readString();
            info.memorySize = in.readInt();
            info.category = in.readInt();
            info.killable = in.readInt() == 1;
            info.checked = in.readInt() == 1;
            return info;
        }

        @Override
        public ProcessRunningInfo[] newArray(int size) {
            return new ProcessRunningInfo[size];
        }
    };
}
