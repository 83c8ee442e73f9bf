/*
 * Starts the core background service from a given context. Any exception is printed and swallowed,
 * so a refused start never aborts the caller.
 */
package com.belbenia.cleaner.app;

import android.content.Context;
import android.content.Intent;

import com.belbenia.cleaner.service.CoreService;

public final class CoreServiceLauncher {
	
	public static final Class<?> serviceClass = CoreService.class;
	
	public static void startCoreService(Context context) {
		Intent service = new Intent(context, serviceClass);
		try {
			context.startService(service);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
