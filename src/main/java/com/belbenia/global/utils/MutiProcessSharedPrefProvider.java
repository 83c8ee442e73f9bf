/*
 * Serves SharedPreferences reads and writes through ContentProvider calls. For query and update,
 * the URI path carries the op (get or put), a type name looked up in TYPE_CODES, and an optional
 * file name that falls back to default_shared_prefs. query answers get with a one-column "value"
 * cursor, update commits a put, and delete clears a file or removes one key. An op that does not
 * match the method does nothing.
 */
package com.belbenia.global.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MutiProcessSharedPrefProvider extends ContentProvider {

	/**
	 * Each holds only the op segment, and query and update need a type segment after it. Used
	 * alone, query returns null and update returns -1.
	 */
	static final Uri PUT_URI = Uri.parse("content://com.belbenia.cleaner.global.sharepref/put");
	static final Uri GET_URI = Uri.parse("content://com.belbenia.cleaner.global.sharepref/get");

	static final UriMatcher URI_MATCHER = new UriMatcher(-1);
	/**
	 * Maps the URI's type segment to the code switched on in query and update. An unknown name
	 * makes query return null and update return -2.
	 */
	static final HashMap<String, Integer> TYPE_CODES = new HashMap<>();

	static {

		URI_MATCHER.addURI("com.belbenia.cleaner.global.sharepref", "put", 100);
		URI_MATCHER.addURI("com.belbenia.cleaner.global.sharepref", "get", 101);

		TYPE_CODES.put("string", 202);
		TYPE_CODES.put("integer", 201);
		TYPE_CODES.put("long", 200);
		TYPE_CODES.put("boolean", 203);
		TYPE_CODES.put("strings", 204);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = 0;

		final List<String> pathSegs = uri.getPathSegments();
		if (pathSegs.size() >= 2) {
			String spName = pathSegs.get(1);
			String op = pathSegs.get(0);

			if ("clear".equals(op)) {
				SharedPreferences sp = getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				if (selection == null) {
					editor.clear();
				} else {
					editor.remove(selection);
				}
				editor.commit();
			}

		} else {
			result = -1;
		}

		return result;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		MatrixCursor c = null;

		final List<String> pathSegs = uri.getPathSegments();
		if (pathSegs.size() >= 2) {
			String op = pathSegs.get(0);

			Integer typeCode = TYPE_CODES.get(pathSegs.get(1));
			if (typeCode == null) {
				return c;
			}

			if (selection == null) {
				return c;
			}

			// For path get/long/app with selection k and sortOrder 5, the file app is read, and
			// the cursor holds one row with the stored long for k, or 5 if k is absent.
			String spName = pathSegs.size() >= 3 ? pathSegs.get(2) : null;
			if (TextUtils.isEmpty(spName)) {
				spName = "default_shared_prefs";
			}

			SharedPreferences sp = getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
			if (sp != null) {
				c = new MatrixCursor(new String[]{"value"});

				// sortOrder carries the default as text and is parsed per type, so a non-numeric
				// default for long or integer makes the parse throw. Booleans come back as the
				// text true or false.
				switch (typeCode) {
					case 200: {
						if ("get".equals(op)) {
							c.addRow(new Object[]{
									sp.getLong(selection, Long.valueOf(sortOrder))});
						}
						break;
					}
					case 201: {
						if ("get".equals(op)) {
							c.addRow(new Object[]{
									sp.getInt(selection, Integer.valueOf(sortOrder))});
						}
						break;
					}
					case 202: {
						if ("get".equals(op)) {
							c.addRow(new Object[]{
									sp.getString(selection, sortOrder)});
						}
						break;
					}
					case 203: {
						if ("get".equals(op)) {
							c.addRow(new Object[]{
									String.valueOf(sp.getBoolean(selection, Boolean.valueOf(sortOrder)))});
						}
						break;
					}
					case 204: {
						if ("get".equals(op)) {
							// A string set gives one row per element in the set's iteration order,
							// and a cursor with no rows when the key is absent.
							Set<String> setString = sp.getStringSet(selection, null);
							if (setString != null) {
								Iterator<String> it = setString.iterator();
								while (it.hasNext()) {
									c.addRow(new Object[]{
											it.next()});
								}
							}
						}
					}
				}
			}
		}

		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int result = 0;

		final List<String> pathSegs = uri.getPathSegments();
		if (pathSegs.size() >= 2) {
			String op = pathSegs.get(0);
			Integer typeCode = TYPE_CODES.get(pathSegs.get(1));
			if (typeCode == null) {
				return -2;
			}

			// Only the last key in the ContentValues iteration is written. An empty ContentValues
			// returns -3.
			String key = null;
			Iterator<String> iterator = values.keySet().iterator();
			while (iterator.hasNext()) {
				key = iterator.next();
			}
			if (key == null) {
				return -3;
			}

			String spName = pathSegs.size() >= 3 ? pathSegs.get(2) : null;
			if (TextUtils.isEmpty(spName)) {
				spName = "default_shared_prefs";
			}

			SharedPreferences sp = getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
			if (sp != null) {
				SharedPreferences.Editor editor = sp.edit();
				try {
					// Any exception from a put, such as unboxing a null value, is swallowed, and
					// the method still returns 0.
					switch (typeCode) {
						case 200: {
							if ("put".equals(op)) {
								editor.putLong(key, values.getAsLong(key));
								editor.commit();
							}
							break;
						}
						case 201: {
							if ("put".equals(op)) {
								editor.putInt(key, values.getAsInteger(key));
								editor.commit();
							}
							break;
						}
						case 202: {
							if ("put".equals(op)) {
								editor.putString(key, values.getAsString(key));
								editor.commit();
							}
							break;
						}
						case 203: {
							if ("put".equals(op)) {
								editor.putBoolean(key, values.getAsBoolean(key));
								editor.commit();
							}
							break;
						}
						case 204: {
							if ("put".equals(op)) {
								// The set arrives as one comma-joined string. For example, a,b
								// stores {a, b}, an empty string stores an empty set, and repeated
								// items collapse in the HashSet.
								String[] items = values.getAsString(key).split(",");
								if (items == null || items.length == 0 || (items.length == 1 && items[0].isEmpty())) {
									editor.putStringSet(key, Collections.<String>emptySet());
									editor.commit();
								} else {
									editor.putStringSet(key, new HashSet<>(Arrays.asList(items)));
									editor.commit();
								}
							}
							break;
						}
					}
				} catch (Exception e) {

				}

			} else {
				return -4;
			}

		} else {
			return -1;
		}

		// 0 is also returned when the op is not put, with nothing written.
		return result;
	}
}
