/*
 * Keeps per-key reference counts of live activities. When the map becomes empty, it starts a
 * thread that waits ten seconds and kills the current process if the map is still empty and the
 * process name matches the one last given to release. acquire and release are static synchronized
 * methods that share one lazily created instance.
 */
package com.belbenia.plus.process;

import java.util.HashMap;
import java.util.Map;

import org.interlaken.common.utils.ProcessNameUtils;

public class ProcessTracker {
    private static final String TAG = ProcessTracker.class.getSimpleName();
    private static ProcessTracker instance;
    private static String currentProcessName;
    private Thread monitorThread;
    // Kills this process if no tracked activity is alive after the delay
    private Runnable killerRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                Thread.sleep(10 * 1000);
                // The map is read here without the class lock; an acquire during the sleep makes
                // it non-empty and cancels the kill.
                if (refCounts.size() == 0) {
                    String curProcessName = ProcessNameUtils.getCurrentProcessName();

                    if (curProcessName.equals(currentProcessName)) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            } catch (Exception e) {
            }
        }
    };


    /**
     * Maps a caller-chosen key, such as the activity class hash from ProcessBaseActivity, to how
     * many acquires are not yet released.
     */
    private Map<Integer, Integer> refCounts = new HashMap<>();

    private static final synchronized ProcessTracker getInstance() {
        if (instance == null) {
            instance = new ProcessTracker();
        }
        return instance;
    }

    private ProcessTracker() {
    }

    public static synchronized void acquire(Integer hashCode) {
        ProcessTracker tracker = getInstance();
        Integer count = tracker.refCounts.get(hashCode);
        if (count == null) {
            tracker.refCounts.put(hashCode, 1);
        } else {
            tracker.refCounts.put(hashCode, tracker.refCounts.get(hashCode) + 1);
        }
    }

    public static synchronized void release(Integer hashCode, String processName) {
        ProcessTracker tracker = getInstance();
        Integer count = tracker.refCounts.get(hashCode);
        if (count != null) {
            if (count > 1) {
                tracker.refCounts.put(hashCode, count - 1);
            } else {
                tracker.refCounts.remove(hashCode);
            }
        }
        // Set on every release, even one with an unknown key.
        currentProcessName = processName;
        if (tracker.refCounts.size() == 0) {
            // Interrupting a sleeping earlier thread throws InterruptedException, which it catches
            // before exiting, so only the newest thread can kill. Example: A and B are acquired;
            // releasing B starts no thread; releasing A starts one; acquiring A again within 10 s
            // prevents the kill.
            if (tracker.monitorThread != null) {
                tracker.monitorThread.interrupt();
            }
            tracker.monitorThread = new Thread(tracker.killerRunnable);
            tracker.monitorThread.start();
        }
    }
}
