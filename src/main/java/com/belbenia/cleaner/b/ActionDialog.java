/*
 * A cancelable dialog built from a fixed layout, whose title, message and two buttons are looked
 * up once in the constructor and filled in by the setters afterwards.
 */
package com.belbenia.cleaner.b;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belbenia.cleaner.R;

public final class ActionDialog extends Dialog {

	protected View layout;

	protected TextView title;

	protected TextView message;

	protected TextView rightButton;

	protected TextView leftButton;

	protected View closeButton;

	/**
	 * 构造方法
	 *
	 * @param context The context.
	 */
	public ActionDialog(Context context) {
		super(context, R.style.dialog);
		// The views below can only be found after this layout is set; looking them up before it
		// would give null.
		this.setContentView(R.layout.custom_dialog);

		this.layout = this.findViewById(R.id.dialog_layout);
		this.title = (TextView) this
				.findViewById(R.id.dialog_title);
		this.message = (TextView) this
				.findViewById(R.id.dialog_message);
		this.rightButton = (TextView) this
				.findViewById(R.id.btn_right);
		this.leftButton = (TextView) this
				.findViewById(R.id.btn_left);
		this.closeButton = this.findViewById(R.id.btn_close);
		// Lets the back key cancel the dialog.
		this.setCancelable(true);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 使用默认内容填充
	 */
	public void setDefaultMessage() {
		// Replaces any message text with the fixed phone clean-up string.
		message.setText(R.string.phone_clean_up);
	}

	/**
	 * 设置标题
	 *
	 * @param charSequence 标题
	 */
	@Override
	public void setTitle(CharSequence charSequence) {
		title.setText(charSequence);
	}

	/**
	 * 设置标题
	 *
	 * @param resId 标题资源ID
	 */
	@Override
	public void setTitle(int resId) {
		/* 标题控件可能为空 */
		if (this.title != null) {
			this.title.setText(resId);
		}
	}

	/**
	 * 设置右侧按钮的监听器
	 *
	 * @param clickListener 点击事件监听器
	 */
	public void setRightButtonListener(View.OnClickListener clickListener) {
		// Setting a listener also sets the button's label to a fixed string, so any label given
		// before this call is replaced.
		this.rightButton.setText(R.string.clean_main_right);
		this.rightButton.setOnClickListener(clickListener);
	}

	/**
	 * 设置左侧按钮的监听器
	 *
	 * @param clickListener 点击事件监听器
	 */
	public void setLeftButtonListener(View.OnClickListener clickListener) {
		// Same as the right button: the label becomes the fixed left-button string.
		this.leftButton.setText(R.string.clean_main_left);
		this.leftButton.setOnClickListener(clickListener);
	}

}
