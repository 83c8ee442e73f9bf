/*
 * Routes the upgrade library's toast messages through the app's DialogUtils.showToast.
 */
package com.belbenia.cleaner.guru;

import android.content.Context;

import com.belbenia.cleaner.util.DialogUtils;

import org.guru.openapi.AbstractToastHandler;

public class GuruToastHandler extends AbstractToastHandler {

	@Override
	public final void showToast(Context context, String msg) {
		DialogUtils.showToast(context, msg);
	}
}
