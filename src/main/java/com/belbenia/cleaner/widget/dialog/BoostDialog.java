/*
 * Supplies a dialog built from one layout, with an abstract Builder that owns the views and the
 * click callbacks. build() creates a new BoostDialog, looks up the views, and routes the five
 * clickable views and the dismiss event back to the builder. It then runs initContent() and sets
 * the layout as the dialog's content. Subclasses must supply the cancel, ok and initContent
 * methods, and may override the white-list, uninstall and dismiss handlers. The setters only act
 * on views found by the latest build(), so calling them before build() does nothing.
 */
package com.belbenia.cleaner.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbenia.cleaner.R;

public final class BoostDialog extends Dialog {

	protected Context context = null;

	public BoostDialog(Context context) {
		// Every dialog uses the R.style.dialog theme, whatever the caller's context.
		super(context, R.style.dialog);
		this.context = context;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Acts as both the click listener for the dialog's views and its dismiss listener, so a single
	 * subclass handles every event.
	 */
	public static abstract class Builder implements OnDismissListener, View.OnClickListener {
		
		public Context context = null;
		private BoostDialog dialog = null;
		
		private TextView messageView = null;
		/**
		 * These fields are public so a subclass can fill the image, memory text and white-list
		 * views in initContent.
		 */
		public TextView memoryText = null;
		private ImageView whiteListIcon = null;
		private TextView whiteListText = null;
		private TextView cancelButton = null;
		private TextView okButton = null;
		private TextView contentText = null;
		public ImageView uninstallImage = null;
		public ImageView image = null;
		public RelativeLayout whiteListLayout = null;
		
		public Builder(Context context) {
			this.context = context;
		}
		
		/**
		 * Setting text also makes the message visible, which undoes an earlier
		 * setMessageVisible(false).
		 */
		public final void setMessage(String msg) {
			if (messageView != null) {
				messageView.setText(msg);
				setMessageVisible(true);
			}
		}
		
		/**
		 * Hidden uses GONE, so the message takes no space in the layout.
		 */
		public final void setMessageVisible(boolean visible) {
			if (messageView != null) {
				messageView.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		}
		
		public final void setCancelText(String cancelText) {
			if (cancelButton != null) {
				cancelButton.setText(cancelText);
			}
		}
		
		public final void setOkText(String okText) {
			if (okButton != null) {
				okButton.setText(okText);
			}
		}
		
		/**
		 * Setting the content text also shows its view, which the layout may start hidden.
		 */
		public final void setContentText(String content) {
			if (contentText != null) {
				contentText.setText(content);
				if (contentText != null) {
					contentText.setVisibility(View.VISIBLE);
				}
			}
		}
		
		public abstract void onCancelClick(BoostDialog dialog);
		
		public abstract void onOkClick(BoostDialog dialog);
		
		public abstract void initContent();
		
		/**
		 * Each call makes a new dialog and rebinds every view field. Setters and click callbacks
		 * then act on the newest dialog, and earlier dialogs keep the builder as their listener.
		 */
		public final BoostDialog build() {
			dialog = new BoostDialog(context);
			
			View layout = View.inflate(context, R.layout.dialog_boost_main, null);

			messageView = (TextView) layout.findViewById(R.id.dialog_boost_main_text_message);
			memoryText = (TextView) layout.findViewById(R.id.dialog_boost_main_text_memory_size);
			whiteListIcon = (ImageView) layout.findViewById(R.id.dialog_boost_main_image_white_list);
			whiteListText = (TextView) layout.findViewById(R.id.dialog_boost_main_textview_white_list);
			cancelButton = (TextView) layout.findViewById(R.id.dialog_boost_main_btn_cancel);
			okButton = (TextView) layout.findViewById(R.id.dialog_boost_main_btn_ok);
			contentText = (TextView) layout.findViewById(R.id.dialog_boost_main_up_text_content);
			uninstallImage = (ImageView) layout.findViewById(R.id.dialog_boost_main_up_image_uninstall);
			image = (ImageView) layout.findViewById(R.id.dialog_boost_main_up_image);
			whiteListLayout = (RelativeLayout) layout.findViewById(R.id.dialog_boost_main_white_list_layout);
			
			whiteListIcon.setOnClickListener(this);
			whiteListText.setOnClickListener(this);
			uninstallImage.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			okButton.setOnClickListener(this);
			// Dismissal from any cause reaches onDismiss, which does nothing unless a subclass
			// overrides it.
			dialog.setOnDismissListener(this);

			// Runs after the views are found but before setContentView. initContent can use the
			// view fields and the setters, and its changes appear when the dialog first shows.
			initContent();
			dialog.setContentView(layout);

			return dialog;
		}
		
		/**
		 * Does nothing by default, so a subclass that shows the white-list views must override
		 * this to respond.
		 */
		public void onWhiteListClick(BoostDialog dialog) {
			
		}
		
		public void onUninstallClick(BoostDialog dialog) {
			
		}
		
		@Override
		public void onDismiss(DialogInterface dlg) {
		}

		/**
		 * Dispatches by view id and passes the dialog from the latest build(). Clicks on views not
		 * wired in build() fall to the default case and are ignored.
		 */
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.dialog_boost_main_btn_ok: {
				onOkClick(dialog);
			}
				break;
			case R.id.dialog_boost_main_btn_cancel: {
				onCancelClick(dialog);
			}
				break;
			case R.id.dialog_boost_main_up_image_uninstall: {
				onUninstallClick(dialog);
			}
				break;
			// The white-list icon and its text both go to onWhiteListClick, so either one works as
			// the same button.
			case R.id.dialog_boost_main_image_white_list: {
				onWhiteListClick(dialog);
			}
				break;
			case R.id.dialog_boost_main_textview_white_list: {
				onWhiteListClick(dialog);
			}
				break;

			default:
				break;
			}
		}

	}

}
