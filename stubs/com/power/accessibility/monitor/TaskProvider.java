// Stand-in for the accessibility monitor SDK's command provider: update on TaskUris.clearCmdsUri
// clears the force-stop requests that MonitorAccessibilityService recorded.
package com.power.accessibility.monitor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class TaskProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!TaskUris.clearCmdsUri.equals(uri)) {
            return 0;
        }
        synchronized (MonitorAccessibilityService.stopRequests) {
            int count = MonitorAccessibilityService.stopRequests.size();
            MonitorAccessibilityService.stopRequests.clear();
            return count;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
