/*
 * Implements the boost screen as a full-screen black TextView and manages the system screen-off
 * timeout around a boost. setDatas saves the current timeout once under a preference key and
 * raises it to 180000 ms when there is work; for a null or empty list it posts the finish message
 * at once. setActive restores the saved value and clears the key. All state changes pass through a
 * main-looper Handler, so callback methods run on the main thread. The callback must be set before
 * the first message is handled, because the handler calls it directly.
 */
package com.belbenia.cleaner.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbenia.cleaner.util.ScreenTimeout;
import com.belbenia.global.utils.PrefUtils;
import com.belbenia.plus.process.ProcessTracker;

import java.util.List;

public final class DefaultBoostView implements BoostViewContract
{
	Context context = null;

	BoostViewCallback callback = null;

	Handler handler = null;
	
	boolean keepScreenOn = false;

	/**
	 * Set when progress reaches its total, when the list is empty, or by any handler message. Once
	 * true, every setStatusText posts MSG_DETACH_FINISH.
	 */
	boolean boostDone = false;

	private View boostView = null;

	boolean active = true;

	/**
	 * Screen-off timeout in milliseconds, applied by the detach-finish message when the view is
	 * active and a saved timeout is still stored.
	 */
	private static final int DISABLE_SCREEN_TIMEOUT = 13000;
	/**
	 * Screen-off timeout in milliseconds, kept while a boost has items to process.
	 */
	private static final int ENABLE_SCREEN_TIMEOUT = 180000;

	private static final int MSG_END_BOOST = 0x67;
	private static final int MSG_ACTIVE_START = 0x68;
	private static final int MSG_ACTIVE_END = 0x69;
	private static final int MSG_DETACH_FINISH = 0x6a;


	public DefaultBoostView(Context c)
	{
		context = c;

		handler = new Handler(Looper.getMainLooper())
		{

			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					// Posted by setActive(false). It cancels a pending end message, reports true,
					// and clears keepScreenOn if it was set.
					case MSG_ACTIVE_START:
					{
						handler.removeMessages(MSG_END_BOOST);

						boolean wasKeptOn = keepScreenOn;

						callback.onStateChanged(true);
						boostDone = true;

						if (wasKeptOn)
						{
							keepScreenOn = false;
						}
					}
						break;

					case MSG_ACTIVE_END:
					{
						handler.removeMessages(MSG_END_BOOST);
						callback.onStateChanged(true);
						boostDone = true;
					}
						break;

					// Reports inactive. MSG_DETACH_FINISH removes any queued copy before posting
					// this one, so at most one is pending.
					case MSG_END_BOOST:
					{
						callback.onStateChanged(false);
						boostDone = true;
					}
						break;

					case MSG_DETACH_FINISH:
					{

						handler.removeMessages(MSG_END_BOOST);
						handler.sendEmptyMessage(MSG_END_BOOST);
						keepScreenOn = false;

						if (active)
						{
							// -1111 marks that no original timeout is saved. Only when a value is
							// saved and the view is active is the timeout set to 13000 ms.
							long originValue = PrefUtils.getLong(context, "key_saved_screenoff", -1111l);
							if (originValue != -1111l)
							{
								// 设置还原时长
								ScreenTimeout.setScreenOffTimeout(context, DISABLE_SCREEN_TIMEOUT);
							}
						}

					}
						break;

				}
			}
		};

	}

	@Override
	public void setBoostViewCallback(BoostViewCallback callback)
	{
		this.callback = callback;
	}


	@Override
	public void show()
	{
	}


	@Override
	public void setStatusText(String text)
	{
		if (boostView != null)
		{
			if (boostView != null)
			{
				((TextView) boostView).setText(text);
			}
		}

		// Once the boost is done, every status update also posts the detach-finish message, so it
		// can run more than once.
		if (boostDone)
		{
			handler.obtainMessage(MSG_DETACH_FINISH).sendToTarget();
		}
	}

	@Override
	public void setDatas(List<String> datas)
	{
		boostDone = false;

		long originValue = PrefUtils.getLong(context, "key_saved_screenoff", -1111l);

		// 保存当前时长
		final long currentValue =
				Settings.System.getLong(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
						30000L);
		// The original timeout is stored only when nothing is saved yet, so repeated calls keep
		// the first value rather than the raised 180000 ms. The setting falls back to 30000 ms
		// when absent.
		if (originValue == -1111l)
		{
			PrefUtils.putLong(context, "key_saved_screenoff", currentValue);
		}

		// A null or empty list finishes at once, through the same message path as a completed
		// boost.
		if (datas == null || datas.isEmpty())
		{
			boostDone = true;
			handler.obtainMessage(MSG_DETACH_FINISH).sendToTarget();
		}
		else
		{
			// 设置保持暂停时长
			ScreenTimeout.setScreenOffTimeout(context, ENABLE_SCREEN_TIMEOUT);
		}
	}

	@Override
	public View getBoostView()
	{
		if (boostView == null)
		{
			boostView = new TextView(context)
			{
				@Override
				public boolean onKeyUp(int keyCode, KeyEvent event)
				{

					// Returns true for the back key so its release is consumed; other keys return
					// false.
					if (KeyEvent.KEYCODE_BACK == keyCode)
					{
						return true;
					}

					return false;
				}
				
				@Override
				protected void onAttachedToWindow()
				{
					super.onAttachedToWindow();
					getClass().getSimpleName();
					// Both attach and detach use the anonymous class's hash code as the key, so
					// acquire and release always pair on the same key.
					ProcessTracker.acquire(Integer.valueOf(getClass().hashCode()));
				}

				@Override
				protected void onDetachedFromWindow()
				{
					super.onDetachedFromWindow();
					getClass().getSimpleName();
					ProcessTracker.release(Integer.valueOf(getClass().hashCode()), context.getPackageName());	
				}
			};
			((TextView) boostView).setTextColor(context.getResources().getColor(android.R.color.white));
			boostView.setBackgroundColor(context.getResources().getColor(android.R.color.black));
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			boostView.setLayoutParams(lp);
		}
		return boostView;
	}

	@Override
	public void setActive(boolean active)
	{
		this.active = active;

		// false posts MSG_ACTIVE_START and true posts MSG_ACTIVE_END; both report
		// onStateChanged(true).
		if (active == false)
		{
			handler.obtainMessage(MSG_ACTIVE_START).sendToTarget();
		}
		else
		{
			handler.obtainMessage(MSG_ACTIVE_END).sendToTarget();
		}


		long originValue = PrefUtils.getLong(context, "key_saved_screenoff", -1111l);

		// Restores the saved timeout and resets the key to -1111, so a later setDatas saves the
		// timeout current at that time.
		if (originValue != -1111l)
		{
			//还原
			ScreenTimeout.setScreenOffTimeout(context, originValue);
			PrefUtils.putLong(context, "key_saved_screenoff", -1111l);
		}

	}
	
	@Override
	public void setKeepScreenOn(boolean keepOn)
	{
		if (keepOn)
		{
			keepScreenOn = true;
		}
		else
		{
			keepScreenOn = false;
		}
	}
	

	@Override
	public void onProgress(int current, int total)
	{
		// Only equality marks done. For example, onProgress(5, 5) sets it and onProgress(6, 5)
		// does not; onProgress(0, 0) also counts.
		if (current == total)
		{
			boostDone = true;
		}
	}

}
