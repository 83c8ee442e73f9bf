/*
 * Wraps a list of per-app results; CacheWriter.read sets saved to true, while a task built from a
 * scan starts with it false.
 */
package com.selritec.cache.store;

import com.selritec.cache.scanner.AppCacheScanner;

import java.util.List;

/**
 * The result of one scan, waiting to be saved.
 */
public final class CacheTask {

    public final List<AppCacheScanner.CacheInfo> apps;
    public boolean saved = false;

    public CacheTask(List<AppCacheScanner.CacheInfo> apps) {
        this.apps = apps;
    }
}
