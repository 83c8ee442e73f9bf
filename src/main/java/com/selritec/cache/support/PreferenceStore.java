/*
 * Maps CacheManager.PrefsStore straight onto PrefUtils, passing each key through unchanged. A
 * missing long reads as 0 and a missing flag reads as set (true), so a flag becomes false only
 * after clearFlag has been called for that key.
 */
package com.selritec.cache.support;

import android.content.Context;

import com.selritec.engine.api.CacheManager;
import com.belbenia.global.utils.PrefUtils;

/**
 * 配置管理器实现
 */
public final class PreferenceStore implements CacheManager.PrefsStore {

    @Override
    public final void putLong(Context context, String key, long val) {
        PrefUtils.putLong(context, key, val);
    }

    @Override
    public final long getLong(Context context, String key) {
        return PrefUtils.getLong(context, key, 0);
    }

    @Override
    public final void clearFlag(Context context, String key) {
        PrefUtils.putBoolean(context, key, false);
    }

    @Override
    public final boolean isFlagSet(Context context, String key) {
        return PrefUtils.getBoolean(context, key, true);
    }
}
