// Stand-in for the guru update engine's check result; the stand-in only ever holds "no update".
package org.guru.upgrade.core.model;

public final class UpgradeInfo {
    public enum ShowType { DIALOG, NOTIFICATION }

    public final int hintResId;
    public ShowType showType = ShowType.DIALOG;
    public String title;
    public String message;
    public String imagePath;

    public UpgradeInfo(int hintResId) {
        this.hintResId = hintResId;
    }

    public boolean hasUpdate() {
        return false;
    }
}
