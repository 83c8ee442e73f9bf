/*
 * Routes each file the upgrade library downloads to the configuration that must reload it. The
 * path is tested against matchers in a fixed order, and only the first match in the outer chain
 * acts. Every reload is queued on the shared TaskExecutor, so the calling thread never reads the
 * files itself. Paths that match no outer check go to PropManager reload tasks, and failing those,
 * to the ad and launcher config checks.
 */
package com.belbenia.cleaner.guru;

import android.content.Context;
import android.text.TextUtils;

import com.power.taskmanager.TaskManagerConfig;
import com.valtaza.ads.prefs.AdConfig;
import com.valtaza.ads.prefs.DrawerPrefs;
import com.valtaza.ads.prefs.OneTapAdPrefs;
import com.belbenia.global.utils.GlobalProp;
import com.belbenia.launcher.config.CardConfig;
import com.belbenia.launcher.config.DisplayConfig;
import com.belbenia.launcher.config.EntryConfig;
import com.belbenia.launcher.config.GuideConfig;
import com.belbenia.launcher.config.HomeConfig;
import com.belbenia.launcher.config.IconConfig;
import com.belbenia.launcher.config.LauncherConfig;
import com.belbenia.launcher.prefs.Prefs;
import com.xal.XalConfig;

import org.guru.openapi.AbstractFileUpdateHandler;
import org.interlaken.common.task.TaskExecutor;
import org.saturn.sdk.acs.AcsConfig;
import org.saturn.sdk.prop.PropManager;

public final class GuruFileHandler extends AbstractFileUpdateHandler {

	/**
	 * Application context, captured by every queued reload.
	 */
	Context context;

	public GuruFileHandler(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	protected final void dispatchDownloadedFile(final String filePath) {
		// A null or empty path is ignored.
		if (TextUtils.isEmpty(filePath)) {
			return;
		}

		// The order of checks matters. A path accepted by GlobalProp is never offered to the later
		// matchers.
		if (GlobalProp.isPropFile(filePath)) {
			TaskExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					GlobalProp.reload(context);
				}
			});

		}else if (filePath.equals("b_bw_l_ko.db")) {
			// This check uses exact equality, so a full path that ends with this name does not
			// match here, unlike the contains checks further down.
			TaskExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					TaskManagerConfig.reload(context);
				}
			});

		}else if (LauncherConfig.isConfigFile(filePath)) {
			TaskExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					LauncherConfig.reload(context);
				}
			});

		} else if (GuideConfig.isConfigFile(filePath)) {
			TaskExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					GuideConfig.reload(context);
				}
			});

		} else if (CardConfig.isConfigFile(filePath)) {
			TaskExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					CardConfig.reload(context);
				}
			});

		} else if (DisplayConfig.isConfigFile(filePath)) {
			TaskExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					DisplayConfig.reload(context);
				}
			});

		}else if (filePath.contains("xal_config.prop")) {
			// Matches any path that contains this name.
			TaskExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					XalConfig.reload(context);
				}
			});

		}else {
			PropManager propManager = PropManager.getInstance(context);
			// Set to 1 when a PropManager reload task was queued, and to 0 otherwise.
			int handled = 1;
			if (!TextUtils.isEmpty(filePath)) {
				// Each name is matched by substring, and the first match queues its PropManager
				// task.
				if (filePath.contains("cl__cg.prop")) {
					TaskExecutor.getInstance().execute(new PropManager.CgReloadTask(propManager));
				} else if (filePath.contains("cl__charginglocker_ads.prop")) {
					TaskExecutor.getInstance().execute(new PropManager.ChargingLockerAdsReloadTask(propManager));
				} else if (filePath.contains("cl__acs.prop")) {
					TaskExecutor.getInstance().execute(new PropManager.AcsReloadTask(propManager));
				} else {
					handled = 0;
				}
			} else {
				handled = 0;
			}
			// Reached only when no PropManager task was queued.
			if (handled == 0) {
				if (filePath.contains("cl__acs.prop")) {
					TaskExecutor.getInstance().execute(new Runnable() {
						@Override
						public void run() {
							AcsConfig.reload(context);
						}
					});
				} else {
					// This check stands apart from the else-if chain below, so one file can both
					// reset DrawerPrefs and reload one of the configs after it.
					if (DrawerPrefs.isDrawerPrefsName(filePath)) {
						TaskExecutor.getInstance().execute(new Runnable() {
							@Override
							public void run() {
								DrawerPrefs.resetInstance(context);
							}
						});
					}

					// Only the first matching config in this chain is reloaded.
					if (AdConfig.isConfigFile(filePath)) {
						TaskExecutor.getInstance().execute(new Runnable() {
							@Override
							public void run() {
								AdConfig.reload(context);
							}
						});

					} else if (OneTapAdPrefs.isOneTapPrefsName(filePath)) {
						TaskExecutor.getInstance().execute(new Runnable() {
							@Override
							public void run() {
								OneTapAdPrefs.resetInstance(context);
							}
						});

					} else if (DisplayConfig.isConfigFile(filePath)) {
						TaskExecutor.getInstance().execute(new Runnable() {
							@Override
							public void run() {
								DisplayConfig.reload(context);
							}
						});

					} else if (HomeConfig.isConfigFile(filePath)) {
						TaskExecutor.getInstance().execute(new Runnable() {
							@Override
							public void run() {
								HomeConfig.reload(context);
							}
						});

					} else if (IconConfig.isConfigFile(filePath)) {
						TaskExecutor.getInstance().execute(new Runnable() {
							@Override
							public void run() {
								IconConfig.reload(context);
							}
						});

					} else if (EntryConfig.isConfigFile(filePath)) {
						TaskExecutor.getInstance().execute(new Runnable() {
							@Override
							public void run() {
								EntryConfig.reload(context);
							}
						});

					} else if (Prefs.isConfigFile(filePath)) {
						TaskExecutor.getInstance().execute(new Runnable() {
							@Override
							public void run() {
								Prefs.reload(context);
							}
						});

					}
				}
			}
		}
	}
}
