/*
 * Extends the upgrade library's operator in two ways. After the base class schedules its own
 * background work, it queues app startup (activation scheduling, the CoreService operation and
 * StartupHelper) on the shared TaskExecutor. It also builds the upgrade URL from host and path
 * keys read from GlobalProp.
 */
package com.belbenia.cleaner.guru;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.startup.StartupHelper;
import com.belbenia.cleaner.service.CoreService;
import com.belbenia.global.utils.GlobalProp;

import org.guru.openapi.AbstractFileUpdateHandler;
import org.guru.openapi.AbstractGuruLibOperator;
import org.guru.upgrade.core.model.UpgradeConfig;
import org.interlaken.common.task.TaskExecutor;
import org.interlaken.common.utils.ClientInfo;
import org.venus.Activator;

public class BoosterGuruLibOperator extends AbstractGuruLibOperator {

	public BoosterGuruLibOperator(Context context, AbstractFileUpdateHandler handler, UpgradeConfig.Builder config) {
		super(context, handler, config);
	}

	@Override
	protected final void scheduleBackgroundWork() {
		// The base class schedules its work first, and the app's own startup is only queued after
		// that.
		super.scheduleBackgroundWork();
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public final void run() {
				// When shouldSkipStartup is true, none of the activation, service scheduling or
				// StartupHelper work below runs.
				if (!ClientInfo.shouldSkipStartup(BoosterGuruLibOperator.this.context)) {
					Activator.init(BoosterGuruLibOperator.this.context);
					Intent intent = new Intent(BoosterGuruLibOperator.this.context, CoreService.class);
					intent.setAction("ACTION_SERVICE_OPERATION");
					intent.putExtra("EXTRA_OPERATION_INDEX", 10001);
					// The request code matches the operation index extra. FLAG_CANCEL_CURRENT
					// cancels any matching pending intent and creates a new one, so the activation
					// always receives a freshly built intent.
					PendingIntent service = PendingIntent.getService(BoosterGuruLibOperator.this.context, 10001, intent,
							PendingIntent.FLAG_CANCEL_CURRENT);
					new Activator(BoosterGuruLibOperator.this.context).scheduleActivation(service);
					StartupHelper.start(BoosterGuruLibOperator.this.context);
				}
			}
		});
	}

	@Override
	public final String buildUpgradeUrl() {
		GlobalProp param = GlobalProp.getInstance(context);

		StringBuilder sbr = new StringBuilder(64);
		sbr.append("https://");

		// Picks a host key by the parity of the current time. An even millisecond count reads
		// "upgrade.url.host1" and an odd one reads "upgrade.url.host2".
		String url = param.get("upgrade.url.host" + (System.currentTimeMillis() % 2 + 1));
		sbr.append(url);
		sbr.append(param.get("upgrade.url.path"));

		return sbr.toString();
	}
}
