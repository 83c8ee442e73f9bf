/*
 * Holds one app's junk scan result and its display fields for AppJunkViewHolder; view type 40, and
 * always enabled.
 */
package com.belbenia.cleaner.widget.model;

import com.selritec.cache.scanner.AppCacheScanner;
import com.belbenia.cleaner.widget.listener.CardActionListener;

public final class AppJunkCard extends BaseCard {
    public int count = 0;
    public String label = null;
    public String summary = null;
    public String iconUrl = null;
    public int iconRes = 0;
    public String subtitle = null;
    public long size;
    public long cacheSize;
    public CardActionListener listener;

    @Override
    public final int getType() {
        return 40;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    /**
     * Copies only count, cacheSize and size from a scan result; other must not be null, and the
     * label, icon and listener are left untouched.
     */
    public final void updateFrom(AppCacheScanner.CacheInfo other) {
        count = other.count;
        cacheSize = other.cacheSize;
        size = other.size;
    }
}
