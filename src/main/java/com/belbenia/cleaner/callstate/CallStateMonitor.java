/*
 * Keeps one process-wide monitor that remembers the last telephony call state and passes each
 * change on to registered listeners, which are held by weak references. Callbacks reach the
 * listener field only after it has been registered with a TelephonyManager. The context from the
 * first getInstance call is stored. The listener list is guarded by its own lock, both while
 * notifying and while adding or removing entries.
 */
package com.belbenia.cleaner.callstate;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CallStateMonitor {
    private static CallStateMonitor instance = null;
    public PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public final void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            // Repeated reports of the same state are dropped, so listeners get one callback per
            // transition. Because callState starts as CALL_STATE_IDLE, a first report of IDLE
            // notifies no one.
            if (state == callState) {
                return;
            }
            callState = state;

            if (callState == TelephonyManager.CALL_STATE_RINGING) {
                // Notifying under the list lock keeps the loop consistent with addListener and
                // removeListener. Entries whose referent has been collected are skipped, not
                // removed.
                synchronized (listeners) {
                    for (WeakReference<CallStateListener> l : listeners) {
                        if (l.get() != null) {
                            l.get().onRinging();
                        }
                    }
                }
            } else if (callState == TelephonyManager.CALL_STATE_IDLE) {
                synchronized (listeners) {
                    for (WeakReference<CallStateListener> l : listeners) {
                        if (l.get() != null) {
                            l.get().onIdle();
                        }
                    }
                }
            } else if (callState == TelephonyManager.CALL_STATE_OFFHOOK) {
                synchronized (listeners) {
                    for (WeakReference<CallStateListener> l : listeners) {
                        if (l.get() != null) {
                            l.get().onOffhook();
                        }
                    }
                }
            }
        }
    };
    public Context context = null;
    /**
     * Last state delivered to the listener. isRinging reads this value, and the duplicate check
     * above compares against it.
     */
    int callState = TelephonyManager.CALL_STATE_IDLE;

    /**
     * Weak references, so registering here does not by itself keep a listener object alive.
     */
    ArrayList<WeakReference<CallStateListener>> listeners = new ArrayList<WeakReference<CallStateListener>>();

    /**
     * Creates the instance lazily under the class lock. Contexts passed on later calls are
     * ignored.
     */
    public static CallStateMonitor getInstance(Context context) {
        synchronized (CallStateMonitor.class) {
            if (instance == null) {
                instance = new CallStateMonitor(context);
            }
        }
        return instance;
    }

    private CallStateMonitor(Context context) {
        this.context = context;
    }

    public final boolean isRinging() {
        return callState == TelephonyManager.CALL_STATE_RINGING;
    }

    /**
     * Compares by identity, so registering the same object twice adds only one entry.
     */
    public final void addListener(CallStateListener listener) {
        synchronized (listeners) {
            for (WeakReference<CallStateListener> l : listeners) {
                if (l.get() == listener) {
                    return;
                }
            }
            listeners.add(new WeakReference<CallStateListener>(listener));
        }
    }

    /**
     * Removes only the first entry holding this object. The break right after remove avoids a
     * ConcurrentModificationException from continuing the for-each loop.
     */
    public final void removeListener(CallStateListener listener) {
        synchronized (listeners) {
            for (WeakReference<CallStateListener> l : listeners) {
                if (l.get() == listener) {
                    listeners.remove(l);
                    break;
                }
            }
        }
    }

    public interface CallStateListener {
        public void onRinging();

        public void onIdle();

        public void onOffhook();
    }
}
