/*
 * Keeps integer counters keyed by statistic id in a shared preferences store and gathers them for
 * upload. addCount, setCount and clearStats post messages to a handler on the launcher's worker
 * thread, which does the reads and writes there, so updates run one at a time and callers never
 * wait. collectStats reads stored counters over fixed id ranges plus current feature states into
 * id/value pairs, and joinStats turns those pairs into one string. A static initializer maps ids
 * to int field names by reflection.
 */
package com.belbenia.launcher.stat;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.doit.aar.applock.checker.AppLockChecker;
import com.doit.aar.applock.share.AppLockSharePref;
import com.doit.aar.applock.track.AppLockStatisticsConstants;
import com.doit.aar.applock.utils.AppLockConfig;
import com.doit.aar.applock.utils.AppLockStatus;
import com.doit.aar.applock.utils.RecoveryTypeUtils;
import com.power.accessibility.monitor.AccessibilityUtils;
import com.belbenia.cleaner.util.OverlaySettings;
import com.belbenia.cpuunit.CpuUnitUtils;
import com.belbenia.global.utils.PrefUtils;
import com.belbenia.global.utils.SharePrefUtils;
import com.belbenia.launcher.core.LauncherGlobal;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Counts statistic events in the "stat_pref" store.
 */
public class StatReporter {

    /**
     * Maps an id to the name of the int field that declares it.
     */
    private static SparseArray<String> idNames = new SparseArray<>();

    static {
        // Any reflection failure is swallowed, leaving the map partly filled.
        try {
            //collect id information
            Field[] fieldList = StatReporter.class.getDeclaredFields();

            for (int counter = 0; counter < fieldList.length; counter++) {
                Field field = fieldList[counter];
                // Needed to read fields that are not public.
                field.setAccessible(true);

                // Integer.TYPE matches only primitive int fields, so the map and handler fields
                // here are skipped.
                if (field.getType().equals(Integer.TYPE)) {
                    int val = (int) field.get(null);
                    // Keeps 10001 to 10313, the same range collectStats scans.
                    if (val >= 10001 && val < 10314) {
                        idNames.put(val, field.getName());
                    }
                }
            }

            // AppLock ids are shifted by 29000 into the 30000 range
            fieldList = AppLockStatisticsConstants.class.getDeclaredFields();
            for (int counter = 0; counter < fieldList.length; counter++) {
                Field field = fieldList[counter];
                field.setAccessible(true);

                if (field.getType().equals(Integer.TYPE)) {
                    // For example a constant of 1005 becomes 30005 and is kept; values outside
                    // 1000 to 1999 fall out of range.
                    int val = (int) field.get(null) + 29000;
                    if (val >= 30000 && val < 31000) {
                        idNames.put(val, field.getName());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The launcher's worker thread must already have a looper when this class loads.
     */
    private static Handler handler = new StatHandler(LauncherGlobal.getWorkerThread().getLooper());

    private static final class StatHandler extends Handler {

        public StatHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                // Adds arg2, at least 1, to the stored count; a missing key starts at 0, so 4 plus
                // 1 stores 5. Only this thread does the read-modify-write, so increments are not
                // lost to each other.
                case 16: {
                    int what = msg.arg1;
                    int v = Math.max(1, msg.arg2);

                    // Without a context the message is dropped and nothing is stored.
                    if (LauncherGlobal.context == null) {
                        return;
                    }
                    try {
                        String key = String.valueOf(what);
                        int previous = SharePrefUtils.getInt(LauncherGlobal.context, key, "stat_pref", 0);
                        SharePrefUtils.put(LauncherGlobal.context, key, "stat_pref", Integer.valueOf(previous + v));
                    } catch (Throwable ignored) {
                    }
                }
                break;

                // Overwrites the stored value with arg2 instead of adding.
                case 17: {
                    int what = msg.arg1;
                    int v = msg.arg2;

                    if (LauncherGlobal.context == null) {
                        return;
                    }
                    try {
                        String key = String.valueOf(what);
                        SharePrefUtils.put(LauncherGlobal.context, key, "stat_pref", Integer.valueOf(v));
                    } catch (Throwable ignored) {
                    }
                }
                break;

                // Deletes the whole stat_pref store through a content URI rather than removing
                // keys one by one.
                case 18: {
                    if (LauncherGlobal.context == null) {
                        return;
                    }
                    try {
                        final Uri uri = Uri.parse("content://com.belbenia.cleaner.global.sharepref/clear/" + "stat_pref");
                        LauncherGlobal.context.getContentResolver().delete(uri, null, null);
                    } catch (final Throwable ignored) {
                    }
                }
                break;
            }
        }
    }

    public static void report(int what) {
        addCount(what);
    }

    /**
     * @param id statistic id
     */
    public static void addCount(int id) {
        handler.sendMessage(handler.obtainMessage(16, id, 1));
    }

    /**
     * @param id statistic id
     */
    public static void setCount(int id) {
        // Always stores 1 for the id, whatever was counted before.
        handler.sendMessage(handler.obtainMessage(17, id, 1));
    }

    /**
     * Collect stats to list.
     */
    public static void collectStats(Context context, List<String[]> list) {
        // Reads ids directly on the caller's thread, so increments still queued on the worker may
        // be missing. Ranges are 801–805, 10001–10313, 30000–30999 and 50000–53814, 5133 reads in
        // all, and only positive counts are added.
        for (int id = 801; id < 806; id++) {
            int count = SharePrefUtils.getInt(context, String.valueOf(id), "stat_pref", 0);
            if (count > 0) {
                list.add(new String[] { String.valueOf(id), String.valueOf(count) });
            }
        }

        for (int id = 10001; id < 10314; id++) {
            int count = SharePrefUtils.getInt(context, String.valueOf(id), "stat_pref", 0);
            if (count > 0) {
                list.add(new String[] { String.valueOf(id), String.valueOf(count) });
            }
        }

        for (int id = 30000; id < 31000; id++) {
            int count = SharePrefUtils.getInt(context, String.valueOf(id), "stat_pref", 0);
            if (count > 0) {
                list.add(new String[] { String.valueOf(id), String.valueOf(count) });
            }
        }

        for (int id = 50000; id <= 53814; id++) {
            int count = SharePrefUtils.getInt(context, String.valueOf(id), "stat_pref", 0);
            if (count > 0) {
                list.add(new String[] { String.valueOf(id), String.valueOf(count) });
            }
        }

        // From here on, pairs describe current states; some are always added with "1" or "0",
        // others only when true.
        list.add(new String[] { "3001", AccessibilityUtils.isAccessibilitySupported() && AccessibilityUtils.isServiceEnabled(context) ? "1" : "0" });

        //- AppLock related statics
        if (AppLockStatus.isEnabled(context)) {
            list.add(new String[] { "10120", "1" });

            // Lock type 1 adds 10124, 0 adds 10123, any other value adds neither.
            if (AppLockSharePref.getInt(context, "key_lock_type", 0) == 1) {
                list.add(new String[] { "10124", "1" });
            } else if (AppLockSharePref.getInt(context, "key_lock_type", 0) == 0) {
                list.add(new String[] { "10123", "1" });
            }
            // Monitor type 0 adds 10126, 1 adds 10125.
            if (AppLockConfig.getMonitorType(context) == 0) {
                list.add(new String[] { "10126", "1" });
            } else if (AppLockConfig.getMonitorType(context) == 1) {
                list.add(new String[] { "10125", "1" });
            }

            if (RecoveryTypeUtils.getRecoveryType(context).equals("recovery_type_google")) {
                list.add(new String[] { "10157", "1" });
            } else if (RecoveryTypeUtils.getRecoveryType(context).equals("recovery_type_question")) {
                list.add(new String[] { "10158", "1" });
            }
        }
        if (AppLockChecker.isAvailable(context)) {
            list.add(new String[] { "10127", "1" });
        }

        // Password type 1 adds 10122, 2 adds 10121; this runs even when AppLock is off.
        if (AppLockConfig.getPasswordType(context) == 1) {
            list.add(new String[] { "10122", "1" });
        } else if (AppLockConfig.getPasswordType(context) == 2) {
            list.add(new String[] { "10121", "1" });
        }

        //- Add notification open status.
        list.add(new String[] { "10140", PrefUtils.getBoolean(context, "sp_key_is_open_notification", true) ? "1" : "0" });
        list.add(new String[] { "10141", OverlaySettings.isOverlayEnabled(context) ? "1" : "0" });
        list.add(new String[] { "10142", OverlaySettings.isShowInDesktop(context) ? "1" : "0" });

        //- Add shortcut created status.
        if (PrefUtils.getBoolean(context, "sp_key_ever_created_boost_shortcut", false)) {
            list.add(new String[] { "10161", "1" });
        }
        if (PrefUtils.getBoolean(context, "sp_key_ever_created_hibernate_shortcut", false)) {
            list.add(new String[] { "10162", "1" });
        }

        // Unit preference 1 adds 10175, 2 adds 10176.
        if (CpuUnitUtils.getUnitPreference(context) == 1) {
            list.add(new String[] { "10175", "1" });
        } else if (CpuUnitUtils.getUnitPreference(context) == 2) {
            list.add(new String[] { "10176", "1" });
        }
    }

    public static String joinStats(List<String[]> list) {
        // join with |
        StringBuffer b = new StringBuffer();
        // For example [["801","3"],["3001","1"]] gives "801,3|3001,1"; an empty list gives "".
        for (int i = 0; i < list.size(); ++i) {
            if (i > 0) {
                b.append("|");
            }
            String[] pair = list.get(i);
            b.append(pair[0]);
            b.append(",");
            b.append(pair[1]);
        }
        return b.toString();
    }

    /**
     * Clean stat data.
     */
    public static void clearStats() {
        // Asynchronous: the store is cleared later on the worker thread.
        handler.sendEmptyMessage(18);
    }
}
