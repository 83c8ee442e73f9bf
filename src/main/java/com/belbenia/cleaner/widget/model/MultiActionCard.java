/*
 * View type 14 model; isEnabled returns false whatever the inherited enabled flag holds.
 */
package com.belbenia.cleaner.widget.model;

import android.view.View;

/**
 * Holds the home header's seven tile listeners, its intro flag and the RAM and disk numbers.
 */
public final class MultiActionCard extends BaseCard {
    public View.OnClickListener boostClickListener = null;
    public View.OnClickListener junkCleanClickListener = null;
    public View.OnClickListener appLockClickListener = null;
    public View.OnClickListener smartLockClickListener = null;
    public View.OnClickListener cpuCoolerClickListener = null;
    public View.OnClickListener antivirusClickListener = null;
    public View.OnClickListener whatsAppClickListener = null;

    public boolean animated = false;
    /**
     * RAM and disk figures start at 0 and are stored as given, with no check that used stays
     * within total.
     */
    public long ramTotal = 0;
    public long ramUsed = 0;
    public long diskTotal = 0;
    public long diskUsed = 0;

    private boolean expanded = true;

    @Override
    public final int getType() {
        return 14;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
