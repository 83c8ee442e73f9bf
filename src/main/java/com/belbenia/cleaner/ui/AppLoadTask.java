/*
 * Background job that loads the recent-apps cache, fills the app-lock list card with up to four
 * recent package names, makes the card visible and posts message 100 so the controller's handler
 * redraws the list on its own thread.
 */
package com.belbenia.cleaner.ui;

import java.util.ArrayList;

import com.android.commonlib.widget.expandable.model.ExpandableItem;
import com.doit.aar.applock.utils.RecentAppsCache;
import com.belbenia.cleaner.widget.model.ListCard;

final class AppLoadTask implements Runnable {
    final HomeCardController controller;
    final ListCard listCard;

    AppLoadTask(HomeCardController homeCardController, ListCard listCard) {
        this.controller = homeCardController;
        this.listCard = listCard;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The load must finish before the static list is read on the next line.
        RecentAppsCache.load(this.controller.appContext.getApplicationContext());
        ArrayList<ExpandableItem> recentApps = RecentAppsCache.apps;
        if (recentApps != null) {
            this.listCard.items = HomeCardController.collectRecentAppNames(recentApps);
        }
        // The card is made visible even when the cache yields no list, keeping whatever items it
        // already had.
        this.listCard.visible = true;
        this.controller.handler.obtainMessage(100).sendToTarget();
    }
}
