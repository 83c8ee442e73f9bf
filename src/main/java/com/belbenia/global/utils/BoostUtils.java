/*
 * Keeps a boost cool-down. onBoostSuccess stores the current time in prefs, and isCoolDownPassed
 * compares the time elapsed since then with a configured interval.
 */
package com.belbenia.global.utils;

import android.content.Context;

import com.remote.config.base.ConfigReader;
import com.cpu.temperature.core.TempSensorReader;

public final class BoostUtils {

	/**
	 * 判断Boost冷却时间是否已过
	 * @return true表示已经过冷却时间，可以boost
	 */
	public static boolean isCoolDownPassed(Context context) {
		long lastBoostSuccessTime = PrefUtils.getLong(context, "last_boost_success_time", -1L);

		long interval = System.currentTimeMillis() - lastBoostSuccessTime;
		long coolDownInterval = ConfigReader.getLong(context, "config", "boost_cool_down_interval", 60*1000L);
		// Configured values under 30 seconds are replaced by 60 seconds, so a setting of 20000
		// gives 60000.
		if (coolDownInterval < 30*1000L) {
			coolDownInterval = 60*1000L;
		}
		// With no stored time, the -1 default makes interval exceed the current time, so the check
		// passes. A negative interval, from a stored time in the future, also returns true.
		if (interval >= 0) {
			if (interval < coolDownInterval) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 成功完成一次boost
	 */
	public static void onBoostSuccess(Context context, float cpuTempIncrement) {
		// The time is saved before the temperature call, so the cool-down starts even if that call
		// throws.
		PrefUtils.putLong(context, "last_boost_success_time", System.currentTimeMillis());

		try {
			TempSensorReader reader = TempSensorReader.getInstance(context);
			reader.applyTempIncrement(cpuTempIncrement);
		} catch (Exception ignored) {}
	}
}
