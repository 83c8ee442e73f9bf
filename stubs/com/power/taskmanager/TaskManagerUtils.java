// Small replacement for the task-manager library's user whitelist (com.power.taskmanager): the
// packages that are never killed, kept in order in a private preferences file.
package com.power.taskmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaskManagerUtils {

    private static final String KEY = "white_list";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("task_manager_white_list", Context.MODE_PRIVATE);
    }

    public static synchronized List<String> getWhiteList(Context context) {
        String value = prefs(context).getString(KEY, "");
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            list.addAll(Arrays.asList(value.split(",")));
        }
        return list;
    }

    public static synchronized void addToWhiteList(Context context, String packageName) {
        List<String> list = getWhiteList(context);
        if (!TextUtils.isEmpty(packageName) && !list.contains(packageName)) {
            list.add(packageName);
            save(context, list);
        }
    }

    public static synchronized void removeWhiteList(Context context, String packageName) {
        List<String> list = getWhiteList(context);
        if (list.remove(packageName)) {
            save(context, list);
        }
    }

    private static void save(Context context, List<String> list) {
        prefs(context).edit().putString(KEY, TextUtils.join(",", list)).commit();
    }
}
