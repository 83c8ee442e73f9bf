/*
 * Declares the operations a boost screen offers its owner, and the callback through which it
 * reports close, active-state changes and finish.
 */
package com.belbenia.cleaner.widget;

import android.view.View;

import java.util.List;

public interface BoostViewContract
{
	/*
	 * 方法声明
	 */
	public void setBoostViewCallback(BoostViewCallback callback);

	public void show();

	public View getBoostView();

	public void setStatusText(String text);

	public void setActive(boolean active);

	public void setDatas(List<String> datas);

	public void setKeepScreenOn(boolean keepOn);

	/**
	 * DefaultBoostView treats current equal to total as done.
	 */
	public void onProgress(int current, int total);

	/**
	 * 回调接口
	 *
	 */
	public interface BoostViewCallback
	{

		public void onClose();

		public void onStateChanged(boolean active);

		public void onFinished();

	}

}
