/*
 * Builds the query string attached to feedback requests by walking a fixed list of keys and
 * appending one "&name=value" pair per key, then dropping the leading ampersand. Package name,
 * signature hash, installer package and screen metrics are read only on the first call, while
 * packageName is still empty, and are kept in the shared instance's fields for later calls. Ids,
 * versions, locale, network and country code are read fresh on every call. Callers reach the
 * single instance through getInstance.
 */
package com.belbenia.cleaner.feedback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.belbenia.cleaner.R;

import java.util.Locale;

import org.interlaken.common.net.NetworkUtils;
import org.interlaken.common.util.AppUtils;
import org.interlaken.common.d.ab;
import org.interlaken.common.util.HashUtils;
import org.interlaken.common.utils.ClientInfo;
import org.interlaken.common.utils.DeviceUtils;

public class FeedbackParams implements Runnable {

	/**
	 * The single shared instance, so the values cached in the fields below are read once per
	 * process.
	 */
	private static FeedbackParams instance;

	/**
	 * Stays "" if the package lookup throws. getInstallerPackageName returns null when no
	 * installer is recorded, and StringBuilder.append then writes the text "null".
	 */
	private String installerPackage = "";
	private String signatureHash = "";
	private String packageName = "";
	/**
	 * Screen size in pixels, with density in screenDpi. All three are 0 until the first
	 * buildQueryString call and keep the orientation the screen had at that moment.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	private int screenDpi = 0;
	/**
	 * The keys array in buildQueryString, not this declaration order, sets the output order. The
	 * key mode emits the parameter "model".
	 */
	private enum ParamKey {
		client_id, android_id, product_id, channel_id, version_code, version_name, mode, manufacturer, sdk, os, network, country_code, locale, sigHash, pkg, width, height, densityDpi, installSource, network_int,
	}

	private FeedbackParams() {
	}

	/**
	 * Creates the instance lazily on the first call and returns the same object after that.
	 */
	public static FeedbackParams getInstance() {
		if (instance == null) {
			synchronized (FeedbackParams.class) {
				instance = new FeedbackParams();
			}
		}
		return instance;
	}



	/*
	普通反馈参数
	 */
	public final String buildQueryString(Context context) {
		// The order of this array is the order of the pairs in the result.
		ParamKey[] keys = new ParamKey[]{
				ParamKey.client_id,
				ParamKey.android_id,
				ParamKey.product_id,
				ParamKey.channel_id,
				ParamKey.version_code,
				ParamKey.version_name,
				ParamKey.mode,
				ParamKey.manufacturer,
				ParamKey.sdk,
				ParamKey.os,
				ParamKey.network,
				ParamKey.country_code,
				ParamKey.locale,
				ParamKey.sigHash,
				ParamKey.pkg,
				ParamKey.width,
				ParamKey.height,
				ParamKey.densityDpi,
				ParamKey.installSource,
		};
		StringBuilder sbr = new StringBuilder(256);

		// An empty packageName marks the cache as not yet filled. It is assigned before the try,
		// so a failing lookup still lets the screen metrics be read, and the block is never run
		// again.
		if (TextUtils.isEmpty(packageName)){
			PackageManager packageManager = context.getPackageManager();
			packageName = context.getPackageName();
			try {
				PackageInfo packageInfo =packageManager.getPackageInfo(
						packageName, PackageManager.GET_SIGNATURES);
				if (packageInfo != null) {
					// Only the first signature is hashed. A null or empty signature array leaves
					// signatureHash as "".
					if (packageInfo.signatures != null && packageInfo.signatures.length > 0) {
						signatureHash = HashUtils.hash(packageInfo.signatures[0].toByteArray());
					}
				}
				installerPackage = packageManager.getInstallerPackageName(packageName);

			} catch (Exception e) {
			}

			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			final DisplayMetrics metrics = new DisplayMetrics();
			// getMetrics fills the object in place, and the three values are copied out of it
			// once.
			display.getMetrics(metrics);
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
			screenDpi = metrics.densityDpi;
		}

		for (ParamKey key : keys) {
			switch (key) {
				case client_id:
					sbr.append("&clientId=").append(ClientInfo.getClientId(context, ""));
					break;
				case version_code:
					sbr.append("&versionCode=").append(String.valueOf(AppUtils.getVersionCode(context)));
					break;
				case pkg:
					sbr.append("&packageName=").append(packageName);
					break;
				case sigHash:
					sbr.append("&sigHash=").append(signatureHash);
					break;
				case version_name:
					// Joins two string resources with a dot, for example "1.2" and "34" give
					// "1.2.34".
					sbr.append("&versionName=").append(context.getString(R.string.app_version) + "." + context.getString(R.string.app_build));
					break;
				case channel_id:
					sbr.append("&channelId=").append(ClientInfo.getChannelId(context));
					break;
				case android_id:
					sbr.append("&androidId=").append(DeviceUtils.getAndroidId(context));
					break;
				case product_id:
					// A fixed literal, not read from configuration.
					sbr.append("&pid=").append("410");
					break;
				case manufacturer:
					// Lower-casing uses the English locale so the result does not depend on the
					// device language. String.valueOf turns a null field into "null" before the
					// value is URI-encoded.
					sbr.append("&manufacturer=").append(Uri.encode(String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.ENGLISH)));
					break;
				case locale:
					Locale defaultLocale = Locale.getDefault();
					// Language and country joined by an underscore and lower-cased, for example en
					// and US give "en_us". A locale with no country gives "en_".
					sbr.append("&locale=").append(defaultLocale == null ? ""
							: (defaultLocale.getLanguage() + "_" + defaultLocale.getCountry()).toLowerCase(Locale.ENGLISH));
					break;
				case sdk:
					sbr.append("&sdk=").append(String.valueOf(Build.VERSION.SDK_INT));
					break;
				case os:
					sbr.append("&os=").append(Uri.encode(String.valueOf(Build.VERSION.RELEASE)));
					break;
				case mode:
					sbr.append("&model=").append(Uri.encode(String.valueOf(Build.MODEL).toLowerCase(Locale.ENGLISH)));
					break;
				case network_int:
					sbr.append("&net=").append(NetworkUtils.getNetworkType(context));
					break;
				case network:
					NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
							.getActiveNetworkInfo();
					// Gives the type name of the active network, such as "WIFI". With no active
					// network the value is left empty.
					sbr.append("&net=").append(activeNetworkInfo == null ? "" : activeNetworkInfo.getTypeName());
					break;
				case country_code:
					sbr.append("&ccode=").append(ab.a(context));
					break;
				case width:
					sbr.append("&screenWidth=").append(screenWidth);
					break;
				case height:
					sbr.append("&screenHeight=").append(screenHeight);
					break;
				case densityDpi:
					sbr.append("&screenDpi=").append(screenDpi);
					break;
				case installSource:
					sbr.append("&installSource=").append(installerPackage);
					break;

				default:
					break;
			}
		}

		String params = sbr.toString();
		// "&clientId=a&pid=410" becomes "clientId=a&pid=410". Only manufacturer, os and model
		// values are URI-encoded.
		return !TextUtils.isEmpty(params) && params.startsWith("&") ? params.substring(1) : params;
	}

	@Override
	public void run() {

	}
}
