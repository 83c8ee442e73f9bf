/*
 * Supplies this app's settings to the upgrade library. The package id and version name go to the
 * base builder, and buildConfig fills the remaining fields before delegating.
 */
package com.belbenia.cleaner.guru;

import android.content.Context;

import org.guru.GuruConfig;

public final class GuruLibConfig extends GuruConfig.Builder {

    public GuruLibConfig(Context context) {
        super(context, "com.belbenia.cleaner", com.belbenia.cleaner.app.AppInfo.versionName);
    }

    @Override
    public final GuruConfig buildConfig() {
        // The same cache path that UpdateDialogConfig passes to its builder.
        this.cachePath = "/movup/booster/cache";
        this.enabled = true;
        // Classes are given here, pointing at GuruErrorMapper and GuruToastHandler in this
        // package.
        this.errorReporterClass = GuruErrorMapper.class;
        this.toastHandlerClass = GuruToastHandler.class;
        this.checkInterval = -1L;
        // The fields must be set before this call so that the built config carries them.
        return super.buildConfig();
    }

}
