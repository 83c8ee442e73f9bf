/*
 * Exposes cleaning actions to other apps through a content provider whose authority is this app's
 * package name plus ".api.provider". A caller triggers an action by calling delete on the boost,
 * boostui, rubbish or ping path. delete reads the calling uid and checks it with isCallerAllowed,
 * which admits this app's own uid and otherwise needs an OpenApiAuth rule to match, then starts
 * the matching activity; query, getType, insert and update do nothing.
 */
package com.belbenia.cleaner.openapi;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;

import com.selritec.cache.scanner.base.RubbishScanningActivity;
import com.belbenia.cleaner.ui.BoostMainActivity;
import com.belbenia.cleaner.ui.OneTapTurboCleanApiActivity;
import com.belbenia.global.utils.AppUtils;
import com.belbenia.launcher.stat.StatReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OpenApiProvider extends ContentProvider{

	private static final UriMatcher uriMatcher = new UriMatcher(100);
	/**
	 * Capability bit 1 guards boost, boostui and ping; bit 2 guards rubbish.
	 */
	private static final int BOOST = 101;
	private static final int RUBBISH = 102;
	private static final int BOOST_UI = 103;
	private static final int PING = 104;
	private Context context = null;

	@Override
	public boolean onCreate() {
		// Stored for delete and the rule checks.
		context = getContext();
		String authority = context.getPackageName() + ".api.provider";
		uriMatcher.addURI(authority, "boost", BOOST);
		uriMatcher.addURI(authority, "rubbish", RUBBISH);
		uriMatcher.addURI(authority, "boostui", BOOST_UI);
		uriMatcher.addURI(authority, "ping", PING);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	private boolean isCallerAllowed(int uid, int capability) {
		if (android.os.Process.myUid() == uid) {
			return true;
		}
		// Rules are reloaded from Prefs on each call, so changed entries apply to the next
		// request.
		List<OpenApiAuth.CallerRule> rules = OpenApiAuth.CallerRule.loadRules(this.context);
		return !rules.isEmpty() && matchesAnyRule(this.context, rules, uid, capability);
	}

	/**
	 * Returns true at the first rule whose isAllowed accepts the uid and capability, false once
	 * the iterator runs out.
	 */
	private boolean matchesAnyRule(Context context, List<OpenApiAuth.CallerRule> rules, int uid, int capability) {
		Iterator<OpenApiAuth.CallerRule> iterator = rules.iterator();

		OpenApiAuth.CallerRule rule;
		do {
			if (!iterator.hasNext()) {
				return false;
			}

			rule = iterator.next();
		} while (!rule.isAllowed(context, uid, capability));

		return true;
	}

	/**
	 * The uri selects the action, param and pkgArray carry boost options, and the result is always
	 * 0; a denied caller gets a SecurityException.
	 */
	@Override
	public int delete(Uri uri, String param, String[] pkgArray) {

		Intent intent = null;

		int caller = Binder.getCallingUid();
		switch (uriMatcher.match(uri)) {
		case BOOST:
			if (!isCallerAllowed(caller, 1)) {
				throw new SecurityException("Caller " + caller + " is not permitted on Turbo boost!");
			}
			intent = new Intent(context, OneTapTurboCleanApiActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Only the exact string "force_turbo" sets the flag; null or any other value gives
			// false.
			intent.putExtra("force_use_turbo_boost", "force_turbo".equals(param));
			if (pkgArray != null && pkgArray.length > 0) {
				ArrayList<String> pkgList = new ArrayList<String>();
				for (int i = 0; i < pkgArray.length; i++) {
					// Drops this app's own package and packages not installed; if all are dropped
					// an empty list is still attached.
					if (!context.getPackageName().equals(pkgArray[i]) && AppUtils.isAppInstalled(context, pkgArray[i])) {
						pkgList.add(pkgArray[i]);
					}
				}
				intent.putStringArrayListExtra("pkg_array", pkgList);
			}
			intent.putExtra("caller", caller);
			// Launch failures are swallowed and 0 is still returned, so the caller cannot tell
			// whether the activity started.
			try {
				context.startActivity(intent);
			} catch (Exception e) {
			}
			return 0;

		case BOOST_UI:
			if (!isCallerAllowed(caller, 1)) {
				throw new SecurityException("Caller " + caller + " is not permitted on Turbo boost!");
			}
			intent = new Intent(context, BoostMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("caller", caller);
			try {
				StatReporter.addCount(10152);
				context.startActivity(intent);
			} catch (Exception e) {
			}
			return 0;

		case RUBBISH:
			if (!isCallerAllowed(caller, 2)) {
				throw new SecurityException("Caller " + caller + " is not permitted on Rubbish clean!");
			}
			intent = new Intent(context, RubbishScanningActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("caller", caller);
			try {
				StatReporter.addCount(10139);
				context.startActivity(intent);
			} catch (Exception e) {
			}
			return 0;

		// Does no work, letting a caller test access: 0 when allowed, SecurityException otherwise.
		case PING:
			if (!isCallerAllowed(caller, 1)) {
				throw new SecurityException("Caller " + caller + " is not permitted on Turbo boost!");
			}
			return 0;

		// Unmatched paths return 0 without any permission check.
		default:
			return 0;
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
