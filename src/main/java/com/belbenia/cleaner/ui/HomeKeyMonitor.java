/*
 * Listens for the system's close-system-dialogs broadcast and turns its reason extra into home-key
 * or recent-apps callbacks on a listener set by the caller. register and unregister must be
 * paired, and the registered flag makes a repeated call of either one do nothing.
 */
package com.belbenia.cleaner.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class HomeKeyMonitor {
    private IntentFilter filter;
    public HomeKeyListener listener;
    private Context context = null;
    private boolean registered = false;
    private SystemDialogReceiver receiver = null;

    /**
     * Called from onReceive, which runs on the main thread because the receiver is registered
     * without a handler.
     */
    public interface HomeKeyListener {
        void onHomeKeyPressed();

        void onRecentAppsPressed();
    }

    public HomeKeyMonitor(Context c) {
        this.context = c;
        this.receiver = new SystemDialogReceiver(this);
        this.filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public final void register() {
        // The flag is set before registering, so a second register while registered does nothing.
        if (this.receiver != null && !this.registered) {
            this.registered = true;
            this.context.registerReceiver(this.receiver, this.filter);
        }
    }

    public final void unregister() {
        if (this.receiver != null && this.registered) {
            try {
                // Exceptions from unregistering, such as a receiver already removed, are dropped
                // and the flag is cleared anyway.
                this.context.unregisterReceiver(this.receiver);
            } catch (Exception e) {
            }
            this.registered = false;
        }
    }

    private static final class SystemDialogReceiver extends BroadcastReceiver {
        private HomeKeyMonitor owner;

        private SystemDialogReceiver(HomeKeyMonitor monitor) {
            this.owner = monitor;
        }

        @Override // android.content.BroadcastReceiver
        public final void onReceive(Context context, Intent intent) {
            String reason;
            // Nothing happens when the reason extra is missing or no listener is set; reasons
            // other than the two checked below are ignored.
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS) && (reason = intent.getStringExtra("reason")) != null && this.owner.listener != null) {
                if (reason.equals("homekey")) {
                    this.owner.listener.onHomeKeyPressed();
                } else if (reason.equals("recentapps")) {
                    this.owner.listener.onRecentAppsPressed();
                }
            }
        }
    }
}
