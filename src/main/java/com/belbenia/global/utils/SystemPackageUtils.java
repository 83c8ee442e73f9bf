/*
 * Reads system settings to find packages in special roles: the media button receiver while music
 * plays, the default input method, and the enabled notification listeners, each parsed from a
 * flattened component name.
 */
package com.belbenia.global.utils;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class SystemPackageUtils {

	/**
	 * Returns null when no music plays or on any failure, and the passed pns unchanged when
	 * media_button_receiver is empty. Otherwise it returns a new one-element list holding the
	 * receiver's package.
	 */
	public static List<String> getActiveMediaPackages(Context context, List<String> pns) {
		try {
			AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			boolean isMusicActive = am.isMusicActive();
			if (!isMusicActive) {
				return null;
			}

			String mediaReceiver = Settings.System.getString(context.getContentResolver(), "media_button_receiver");
			if (TextUtils.isEmpty(mediaReceiver)) {
				return pns;
			}

			ComponentName componentName = null;
			try {
				componentName = ComponentName.unflattenFromString(mediaReceiver);
			} catch (Exception e) {

			}
			String pn = null;
			if (componentName != null) {
				pn = componentName.getPackageName();
				pns = new ArrayList<>();
				pns.add(pn);
				return pns;
			}
		} catch (Exception e) {

		}

		return null;
	}

	public static String getDefaultInputMethodPackage(Context context) {
		String packageName = null;

		// A missing setting gives null. An unparseable value makes unflattenFromString return
		// null, and the dereference throws, which is caught and also gives null.
		String defaultId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
		if (defaultId != null) {
			try {
				ComponentName cn = ComponentName.unflattenFromString(defaultId);
				packageName = cn.getPackageName();
			} catch (Exception ignored) {
			}
		}

		return packageName;
	}

	public static List<String> getNotificationListenerPackages(Context context) {
		List<String> pnList = new ArrayList<>();

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				String enabledNotificationListeners = Settings.Secure.getString(context.getContentResolver(),
						"enabled_notification_listeners");

				if (!TextUtils.isEmpty(enabledNotificationListeners)) {
					// Entries are colon-separated component names. Unparseable ones are skipped,
					// and a package with several listeners appears once per listener.
					String[] listeners = enabledNotificationListeners.split(":");
					for (int i=0;i<listeners.length;i++) {
						ComponentName componentName = ComponentName.unflattenFromString(listeners[i]);
						if (componentName != null) {
							pnList.add(componentName.getPackageName());
						}
					}
				}
			}
		} catch (Throwable ignored) {}

		// The result is never null, and it is empty below API 18 or when the setting is empty.
		return pnList;
	}
}
