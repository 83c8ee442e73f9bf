/*
 * Builds the home-screen WhatsApp junk card. It uses the scanner's cached info when present,
 * otherwise a saved size string, and starts a background scan when no info exists or when the last
 * check has expired. shouldShowCard decides visibility from size limits, a stored click value and
 * the last clean time, all in minutes, plus remote config. The static lastCheckTime is shared by
 * every call and is stamped by each scan.
 */
package com.belbenia.cleaner.ui;

import android.content.Context;
import android.text.TextUtils;

import com.power.taskmanager.TaskPrefs;
import com.remote.config.base.ConfigReader;
import com.selritec.cache.scanner.AppCacheScanner;
import com.selritec.scan.option.ScanOptions;
import com.belbenia.cleaner.widget.listener.CardActionListener;
import com.belbenia.cleaner.widget.model.AppJunkCard;
import com.belbenia.cleaner.widget.model.CardItem;
import com.belbenia.global.utils.PrefUtils;

import org.interlaken.common.task.TaskExecutor;
import com.belbenia.global.utils.AppUtils;

/**
 * 处理 WhatApp 卡片信息的读取、逻辑处理
 */
public final class WhatsAppCleanCardHelper {

    /**
     * Set by each background scan when it starts. While it is 0, isCheckExpired() reports expired,
     * because the elapsed time is the whole epoch time.
     */
    public static long lastCheckTime = 0;

    /**
     * 距上次检测超过一小时（或系统时间被调回）即视为过期
     */
    private static boolean isCheckExpired() {
        // The limit is 3,600,000 ms.
        long elapsed = System.currentTimeMillis() - lastCheckTime;
        return elapsed > 1000 * 60 * 60 || elapsed < 0;
    }

    /**
     * 读取WhatsApp缓存大小
     */
    public static CardItem loadWhatsAppCard(Context context, AppJunkCard junkCard, CardActionListener listener) {
        // Returns null when there is no context or WhatsApp is not installed. junkCard is left
        // untouched in that case.
        if (context != null && AppUtils.isAppInstalled(context,
                "com.whatsapp")) {
            // Cached scanner info is used before the saved size string.
            AppCacheScanner.CacheInfo info = AppCacheScanner.getCachedInfo("com.whatsapp");
            // The listener is set before any check, so a card that ends up returned as null still
            // carries it.
            junkCard.listener = listener;
            String savedSize = TaskPrefs.getString(context,
                    TaskPrefs.getCacheSizeKey("com.whatsapp"), null);
            if (info != null) {
                junkCard.size = info.size;
                junkCard.count = info.count;
                junkCard.cacheSize = info.cacheSize;
                // With cached info, a hidden card triggers a rescan only once the hour has passed.
                // Either way, null is returned.
                if (shouldShowCard(context, junkCard.size)) {
                    junkCard.visible = true;
                } else if (isCheckExpired()) {
                    scanWhatsAppCache(context, junkCard);
                    return null;
                } else {
                    return null;
                }
            } else {
                // The scan runs in the background and fills junkCard later. This call decides
                // from the saved size, and count and cacheSize stay as they were.
                scanWhatsAppCache(context, junkCard);
                if (!TextUtils.isEmpty(savedSize)) {
                    try {
                        // A non-numeric saved string throws and leads to null.
                        junkCard.size = Long.valueOf(savedSize);
                        if (shouldShowCard(context, junkCard.size)) {
                            junkCard.visible = true;
                        } else {
                            return null;
                        }
                    } catch (Exception e) {
                        return null;
                    }
                } else {
                    return null;
                }
            }
            // Reached only after visible was set to true.
            return junkCard;
        }
        return null;
    }

    /**
     * Results are written into junkCard on the scan callback, after loadWhatsAppCard has already
     * returned. Only a later load sees the new size.
     */
    private static void scanWhatsAppCache(final Context context, final AppJunkCard junkCard) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final AppCacheScanner scanner = AppCacheScanner.getInstance(context);
                scanner.addCallback("com.whatsapp",
                        new AppCacheScanner.ScanCallback(context) {

                            @Override
                            public void onFinished() {
                                // The callback removes itself once the scan finishes.
                                scanner.removeCallback(this);
                            }

                            @Override
                            public void onResult(AppCacheScanner.CacheInfo apkCache) {
                                if (apkCache != null) {
                                    junkCard.size = apkCache.size;
                                    junkCard.count = apkCache.count;
                                    junkCard.cacheSize = apkCache.cacheSize;
                                }
                            }

                            @Override
                            public void onProgress(int progress, long size) {
                            }
                        });
                scanner.startScan(ScanOptions.create(context));
                // Stamped after startScan returns on the executor thread, so the check reads as
                // fresh for the next hour.
                lastCheckTime = System.currentTimeMillis();
            }
        });
    }

    private static boolean shouldShowCard(Context context, long size) {
        // Stored as an int and compared against minutes since the epoch when no clean time exists.
        int lastClickTime = PrefUtils.getInt(context, "sp_key_app_clean_card_click", 0);
        // 如果没有点击，第一次展示判断缓存是否大于 10M 并且 没有过期
        if (lastClickTime <= 0) {
            // 10 MiB is 10,485,760 bytes.
            if (size < 1024 * 1024 * 10) {
                return false;
            }
            // A card is not shown without a click, but is shown when it is at least 10 MiB and
            // still fresh. When expired, the config-size rules below decide.
            if (!isCheckExpired()) {
                return true;
            }
        }
        // Config is in MiB. The default of 100 gives 104,857,600 bytes.
        int sizeThreshold = ConfigReader.getInt(context, "config",
                "home_is_show_card_app_clean_size", 100) * 1024 * 1024;
        if (size >= sizeThreshold) {
            // Minutes since the epoch, held as an int.
            int currentTime = (int) (System.currentTimeMillis() / (1000 * 60));
            long latestCleanTimes = PrefUtils.getLong(context, "sp_key_app_clean_last_clean_time", 0L);
            if ((int) latestCleanTimes > 0) {
                // (24*7)*60         一周，单位分
                int cleanInterval = ConfigReader.getInt(context, "config",
                        "home_is_show_card_app_clean_interval", 10080);
                if (cleanInterval < 0)
                    cleanInterval = 24 * 7 * 60;
                int lastCleanTime = (int) latestCleanTimes;
                // Example: last clean at minute 1000 with interval 10080 shows the card once
                // currentTime reaches 11080. A clock set back before the clean time also shows it.
                if (lastCleanTime + cleanInterval <= currentTime || currentTime - lastCleanTime < 0) {
                    return true;
                }
            } else {
                // 从未清理过，按点击记录的时间计算间隔
                // 24*3*60        三天，单位分
                int notCleanedInterval = ConfigReader.getInt(context, "config",
                        "home_is_show_card_app_not_clean_interval", 24 * 3 * 60);
                if (notCleanedInterval < 0)
                    notCleanedInterval = 24 * 3 * 60;
                int lastCleanTime = lastClickTime;
                // With no click recorded (0), 0 + 4320 is below the current minute count, so only
                // the size check decides.
                if (lastCleanTime + notCleanedInterval <= currentTime || currentTime - lastCleanTime < 0) {
                    return true;
                }
            }
        }
        // Below the size threshold, or still inside the interval.
        return false;
    }

}
