/*
 * A dialog that cannot be cancelled, built from the update_dialog layout. Its title, message,
 * button and image views are looked up once in the constructor and kept in fields, so callers can
 * set their text and listeners. The setTitle overrides write into the layout's own title view
 * instead of the window title.
 */
package com.belbenia.cleaner.guru.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbenia.cleaner.R;

public final class UpdateDialog extends Dialog {
	public TextView rightButton = null;
	public View closeViewButton = null;
	public View closeButton = null;
	public ImageView dialogImage = null;
	public Bitmap bitmap = null;
	TextView titleView;
	public TextView messageView;

	public UpdateDialog(final Context context) {
		super(context, R.style.dialog);
		// The content view must be set before the findViewById calls, or each lookup would return
		// null.
		setContentView(R.layout.update_dialog);
		titleView = (TextView) findViewById(R.id.update_dialog_title_tv);
		messageView = (TextView) findViewById(R.id.update_dialog_message);
		closeButton = findViewById(R.id.btn_close);
		rightButton = (TextView) findViewById(R.id.btn_right);
		dialogImage = (ImageView) findViewById(R.id.simple_dialog_imageview);
		closeViewButton = findViewById(R.id.btn_close_view);
		// Back presses and outside touches will not dismiss the dialog, so the caller must close
		// it through its buttons or by calling dismiss.
		setCancelable(false);
	}

	@Override
	protected final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public final void setTitle(final CharSequence title) {
		titleView.setText(title);
	}

	@Override
	public final void setTitle(final int resId) {
		titleView.setText(resId);
	}
}
