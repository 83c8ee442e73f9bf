// Stand-in for the task-manager library's process clearer (small working replacement): finds the
// running apps with their memory through ActivityManager, leaving out this app and the whitelist,
// and kills chosen ones (the cached ones at once) with ActivityManager.killBackgroundProcesses.
package com.power.taskmanager.processclear;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.belbenia.cleaner.behavior.BehaviorDao;
import com.power.taskmanager.TaskManagerUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessClearer {

    public interface ProcessClearListener {
        /** The scan starts. */
        void onClearStart();

        /** The running apps found. */
        void onChunk(List<ProcessRunningInfo> list);

        /** The apps that only a force stop through the accessibility service ends. */
        void onFinish(List<ProcessRunningInfo> hibernatingList);

        /** freedMemory in KB (0 for a scan), and the apps still running. */
        void onClearResult(long freedMemory, List<ProcessRunningInfo> processes);
    }

    public boolean includeSystem;
    public boolean sendNotification = true;
    private final Context context;
    private final ProcessClearListener listener;

    public ProcessClearer(Context context, ProcessClearListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void start() {
        listener.onClearStart();
        List<ProcessRunningInfo> running = getRunningProcesses(context);
        listener.onChunk(running);
        listener.onFinish(new ArrayList<ProcessRunningInfo>());
        // the light clear: cached apps, which nothing uses now, are stopped at once
        List<ProcessRunningInfo> cached = new ArrayList<>();
        List<ProcessRunningInfo> active = new ArrayList<>();
        for (ProcessRunningInfo info : running) {
            (info.isActive() ? active : cached).add(info);
        }
        listener.onClearResult(kill(context, cached), active);
    }

    /** One entry per package, memory summed over its processes. */
    public static List<ProcessRunningInfo> getRunningProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        Map<String, ProcessRunningInfo> byPackage = new HashMap<>();
        List<ProcessRunningInfo> result = new ArrayList<>();
        if (processes == null) {
            return result;
        }
        Collection<String> whiteList = TaskManagerUtils.getWhiteList(context);
        Map<String, Integer> states = BehaviorDao.getPackageStates(context);
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            String pkg = process.pkgList != null && process.pkgList.length > 0
                    ? process.pkgList[0] : process.processName.split(":")[0];
            if (pkg.equals(context.getPackageName()) || whiteList.contains(pkg)) {
                continue;
            }
            ProcessRunningInfo info = byPackage.get(pkg);
            if (info == null) {
                info = new ProcessRunningInfo(pkg);
                info.processName = process.processName;
                info.behaviorType = 1;
                Integer state = states.get(pkg);
                info.defaultChecked = state == null || state == 1;
                info.category = isUserApp(context, pkg) ? 104 : 0;
                info.active = false;
                byPackage.put(pkg, info);
                result.add(info);
            }
            info.memorySize += getMemoryKb(am, process.pid);
            info.active |= process.importance < ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        }
        return result;
    }

    /** Kills each package in the background and returns the memory freed, in KB. */
    public static long kill(Context context, List<ProcessRunningInfo> processes) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long freed = 0;
        for (ProcessRunningInfo info : processes) {
            am.killBackgroundProcesses(info.packageName);
            freed += info.memorySize;
        }
        return freed;
    }

    private static int getMemoryKb(ActivityManager am, int pid) {
        try {
            Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
            return infos == null || infos.length == 0 ? 0 : infos[0].getTotalPss();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean isUserApp(Context context, String pkg) {
        try {
            return (context.getPackageManager().getApplicationInfo(pkg, 0).flags
                    & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
