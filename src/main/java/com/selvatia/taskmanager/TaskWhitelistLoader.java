/*
 * Builds and caches a map from category name to string lists read from the JSON file
 * optimizer.dat. loadConfig first registers an empty list under each key, fills the lists from the
 * matching JSON arrays, and then puts the installed packages whose sharedUserId appears in
 * criticalUid at the front of criticalPackage. Any exception empties the map, and getConfig
 * reloads whenever the cached map is null or empty.
 */
package com.selvatia.taskmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.selvatia.taskmanager.config.ConfigFileHelper;
import com.selvatia.taskmanager.config.StringDecoder;
import com.belbenia.cleaner.util.PackageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TaskWhitelistLoader {

    public static final byte[] keyBytes = {};

    public static final byte[] altKeyBytes = {};

    /**
     * Null until the first getConfig. When the file is missing, the map still holds its empty
     * lists, so it is cached and the file is not read again.
     */
    private static HashMap<String, List<String>> configCache = null;

    /**
     * Stays -1 until a file parses fully; after that it holds the version from ConfigFileHelper.
     */
    private static int configVersion = -1;

    /**
     * Synchronized on the class, like loadConfig, so concurrent first calls load only once;
     * callers receive the shared cached map itself.
     */
    public static synchronized HashMap<String, List<String>> getConfig(Context ctx) {
        if (configCache == null || configCache.isEmpty()) {
            configCache = loadConfig(ctx);
        }
        return configCache;
    }

    /**
     * Matches sharedUserId by exact, case-sensitive equality against the given list and skips
     * packages without a shared UID; a null or empty package list gives an empty result.
     */
    private static List<String> findPackagesBySharedUid(Context context, List<String> sharedUserIds) {
        List<PackageInfo> packageList = PackageUtils.getInstalledPackages(context);
        List<String> packages = new ArrayList<>();
        if (packageList == null || packageList.isEmpty()) {
            return packages;
        } else {
            for (PackageInfo pkg : packageList) {
                if (!TextUtils.isEmpty(pkg.sharedUserId) && sharedUserIds.contains(pkg.sharedUserId)) {
                    packages.add(pkg.packageName);
                }
            }
            return packages;
        }
    }

    private static synchronized HashMap<String, List<String>> loadConfig(Context context) {
        HashMap<String, List<String>> config = new HashMap<>();
        List<String> musicList = new ArrayList<>();
        // Each list goes into the map before it is filled, so entries added below appear in the
        // returned map.
        config.put("", musicList);
        List<String> musicSLList = new ArrayList<>();
        config.put("music", musicSLList);
        List<String> criticalPackageList = new ArrayList<>();
        config.put("criticalPackage", criticalPackageList);
        List<String> criticalUidList = new ArrayList<>();
        config.put("criticalUid", criticalUidList);
        List<String> alarmList = new ArrayList<>();
        config.put("alarm", alarmList);
        List<String> groupList = new ArrayList<>();
        config.put("group", groupList);
        List<String> nonCriticalPackageList = new ArrayList<>();
        config.put("nonCriticalPackage", nonCriticalPackageList);
        // The key for the shared-UID list comes from decoding keyBytes.
        String criticalShareUidKey = StringDecoder.decode(keyBytes);
        List<String> criticalShareList = new ArrayList<>();
        config.put(criticalShareUidKey, criticalShareList);
        try {
            String json = ConfigFileHelper.readFile(context, "optimizer.dat");
            if (json != null) {
                JSONObject jsonObj = new JSONObject(json);
                if (jsonObj.has("music")) {
                    // getJSONArray throws if the value is not an array; the catch then empties the
                    // whole map.
                    JSONArray array = jsonObj.getJSONArray("music");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            musicSLList.add(array.getString(i));
                        }
                    }
                }

                if (jsonObj.has("")) {
                    JSONArray array = jsonObj.getJSONArray("");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            musicList.add(array.getString(i));
                        }
                    }
                }

                if (jsonObj.has("criticalPackage")) {
                    JSONArray array = jsonObj.getJSONArray("criticalPackage");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            criticalPackageList.add(array.getString(i));
                        }
                    }
                }

                if (jsonObj.has("criticalUid")) {
                    JSONArray array = jsonObj.getJSONArray("criticalUid");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            criticalUidList.add(array.getString(i));
                        }
                    }
                }

                if (jsonObj.has("alarm")) {
                    JSONArray array = jsonObj.getJSONArray("alarm");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            alarmList.add(array.getString(i));
                        }
                    }
                }

                if (jsonObj.has("group")) {
                    JSONArray array = jsonObj.getJSONArray("group");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            groupList.add(array.getString(i));
                        }
                    }
                }

                if (jsonObj.has("nonCriticalPackage")) {
                    JSONArray array = jsonObj.getJSONArray("nonCriticalPackage");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            nonCriticalPackageList.add(array.getString(i));
                        }
                    }
                }

                if (jsonObj.has(criticalShareUidKey)) {
                    JSONArray array = jsonObj.getJSONArray(criticalShareUidKey);
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            // Unlike the other keys, these entries use optString and are
                            // upper-cased with Locale.US, so the result does not depend on the
                            // device locale.
                            criticalShareList.add(array.optString(i).toUpperCase(Locale.US));
                        }
                    }
                }

                // Inserted at index 0, so packages found by shared UID come before the file's own
                // entries; duplicates are kept.
                criticalPackageList.addAll(0, findPackagesBySharedUid(context, criticalUidList));

                // Reached only after a full parse, so a failed load leaves the previous version in
                // place.
                configVersion = ConfigFileHelper.getFileVersion(context, "optimizer.dat");
            }
        } catch (Exception e) {
            // an empty map is not kept by getConfig, so the next call reads the file again
            config.clear();
        } catch (OutOfMemoryError er) {
            throw er;
        }
        return config;
    }
}
