/*
 * Resolves a string alias to the IBinder of a matching service for the binder manager's factory
 * interface, passing each component the application context taken from the Application given at
 * construction.
 */
package com.belbenia.cleaner.app;

import android.app.Application;
import android.os.IBinder;

import com.doit.aar.applock.AppLockBinder;
import com.power.taskmanager.TaskPrefs;
import com.belbenia.cleaner.service.BoostSettings;

public final class AppBinderProvider implements com.titan.binder.mgr.BinderManager.BinderFactory {

	private Application application = null;

	public AppBinderProvider(Application app) {
		this.application = app;
	}

	/**
	 * Checks the five known aliases in turn; any other alias, null included, gives null, since
	 * each check calls equals on the literal.
	 */
	@Override
	public final IBinder getBinder(String alias) {
		// 温度服务
		return "cpu_temp".equals(alias) ? 
				com.cpu.temperature.core.TempSensorReader.getBinder(this.application.getApplicationContext()) :
					"cloud_config".equals(alias) ?
							TaskPrefs.getBinder(this.application.getApplicationContext()) :
								"cloud_property".equals(alias) ?
										com.cloud.property.provider.CloudPropertyBinder.getBinder(this.application.getApplicationContext()) :
											"key_applock".equals(alias) ?
													AppLockBinder.getBinder(this.application.getApplicationContext()) : 
									"svc_key_mem".equals(alias) ?
											BoostSettings.getBinder(this.application.getApplicationContext()) : null;
	}

}
