package com.belbenia.cleaner.service;

import java.util.ArrayList;
import java.util.List;

/**
 * A clean run: the apps to stop, in order.
 */
public final class CleanTask {

    public static final class CleanItem {
        public final String packageName;

        public CleanItem(String packageName) {
            this.packageName = packageName;
        }
    }

    public static final class CleanRequest {
        public final List<CleanItem> items = new ArrayList<>();
    }
}
