/*
 * Fetches the system notification manager from any context with a cast and keeps no state; callers
 * must handle a null result.
 */
package com.belbenia.cleaner.cpu.ui;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Access to the system notification service.
 */
public final class NotificationHelper {

    /** @return the notification manager, or null when the service is not available. */
    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
