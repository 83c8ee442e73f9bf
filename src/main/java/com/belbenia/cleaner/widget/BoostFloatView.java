/*
 * A floating view that turns raw touch events into click, long-press and drag callbacks, and shows
 * a percentage text. It works through a WindowManager.LayoutParams it shares with its owner.
 * ACTION_DOWN records the touch point and the layout position, then queues a long-press message
 * 500 ms ahead. ACTION_MOVE cancels that message once the finger travels past 20 pixels on either
 * axis, then moves the params by that distance. ACTION_UP reports the end of a drag, or a click if
 * neither a drag nor a long press happened. The view never calls the WindowManager itself;
 * onDragging is its only signal that x and y changed.
 */
package com.belbenia.cleaner.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonlib.util.ScreenUtils;
import com.belbenia.cleaner.R;

public final class BoostFloatView extends RelativeLayout implements View.OnTouchListener
{

	private Context context;

	private TextView memoryText;

	private WindowManager.LayoutParams layoutParams;

	private FloatCallback callback;

	private int deltaX;
	private int deltaY;

	private int touchDownRawX;
	private int touchDownRawY;

	private int startParamX;
	private int startParamY;

	private boolean dragging;

	private int screenWidth;
	/**
	 * True when the params' x was left of screenWidth / 2 at the last down or up. While dragging
	 * on the right side, the new x is moved a further displayHeight / 2 to the left.
	 */
	private boolean leftSide;
	public int displayHeight;
	public int displayWidth;

	private int statusBarHeight;

	/**
	 * Set by the delayed message so that ACTION_UP does not also report a click after a long
	 * press. Reset on every down and up.
	 */
	private boolean longPressFired;

	/**
	 * 计时令牌句柄
	 */
	private Handler longPressHandler = new Handler()
	{
		// Runs 500 ms after ACTION_DOWN unless a drag or ACTION_UP removed message 0x01 first.
		public final void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0x01:
				{
					longPressFired = true;
					if (callback != null)
					{
						callback.onLongPress();
					}
					break;
				}
			}
		}

	};

	public final int getDisplayHeight()
	{
		return displayHeight;
	}

	public final int getDisplayWidth()
	{
		return displayWidth;
	}

	public final boolean onTouch(View view, MotionEvent event)
	{
		int eventRawX = (int) event.getRawX();
		int eventRawY = (int) event.getRawY();

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				// The side is decided from the window position at press time. For example, with
				// screenWidth 1080 an x of 539 is left and 540 is right.
				leftSide = layoutParams.x < screenWidth / 2;
				touchDownRawX = eventRawX;
				touchDownRawY = eventRawY;
				startParamX = layoutParams.x;
				startParamY = layoutParams.y;
				deltaX = deltaY = 0;
				if (callback != null)
				{
					callback.onDragStart(eventRawX);
				}
				dragging = false;

				// Any leftover long-press message is removed before a new one is queued, so only
				// one timer is pending per gesture.
				longPressFired = false;
				longPressHandler.removeMessages(0x01);
				longPressHandler.sendEmptyMessageDelayed(0x01, 500);

				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				// Deltas are measured from the down point in raw screen coordinates, so the
				// window's own movement does not feed back into them.
				deltaX = eventRawX - touchDownRawX;
				deltaY = eventRawY - touchDownRawY;
				if (!dragging)
				{
					// Once set, dragging stays true until the next down. For example, a move of
					// 15, 25 starts a drag because 25 > 20.
					dragging = Math.abs(deltaX) > 20 || Math.abs(deltaY) > 20;
				}
				if (dragging)
				{
					longPressHandler.removeMessages(0x01);

					// Position is rebuilt from the start params on each move rather than added to,
					// so every event sets an absolute offset.
					layoutParams.x = startParamX + deltaX;
					layoutParams.y = startParamY + deltaY;
					if (!leftSide)
					{
						layoutParams.x = layoutParams.x - displayHeight / 2;
					}
					notifyDragging(false);
				}

				break;
			}
			case MotionEvent.ACTION_UP:
			{
				longPressHandler.removeMessages(0x01);
				leftSide = layoutParams.x < screenWidth / 2;
				if (dragging)
				{
					notifyDragging(true);
				}
				else
				{
					if (!longPressFired && callback != null)
					{
						callback.onClick();
					}
				}
				longPressFired = false;
				break;
			}
		}

		// Returning false leaves the event unconsumed, so the view's own touch handling still runs
		// after this listener.
		return false;
	}

	public BoostFloatView(Context context, WindowManager.LayoutParams lp, int screenWidth,
			FloatCallback callback)
	{
		super(context);

		this.context = context;
		this.layoutParams = lp;
		this.screenWidth = screenWidth;
		this.callback = callback;

		// Sizes come from dimension resources and are truncated to whole pixels.
		displayHeight =
				(int) this.context.getResources().getDimension(R.dimen.float_bird_img_height);
		displayWidth =
				(int) this.context.getResources().getDimension(R.dimen.float_bird_img_width);

		statusBarHeight = this.getStatusBarHeight();

		inflate(this.context, R.layout.layout_boost_float, this);
		memoryText = (TextView) findViewById(R.id.boost_float_bird_img_bubble_text);

		setOnTouchListener(this);
	}

	public final void setMemory(float percentage)
	{
		if (memoryText != null)
		{
			// A fraction in 0..1 is shown as a truncated whole percent. For example, 0.456 becomes
			// "45%".
			memoryText.setText(((int) (percentage * 100)) + "%");
		}
	}

	private void notifyDragging(boolean endDrag)
	{
		if (callback != null)
		{
			callback.onDragging(endDrag);
		}
	}

	/**
	 * Cached after the first non-zero lookup; while the result is 0, each call asks ScreenUtils
	 * again.
	 */
	public final int getStatusBarHeight()
	{
		if (statusBarHeight == 0)
		{
			statusBarHeight = ScreenUtils.getStatusBarHeight(this.context);
		}
		return statusBarHeight;
	}

	/**
	 * Passes newConfig.orientation to the callback after the framework's own handling.
	 */
	protected final void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (callback != null)
		{
			callback.onOrientationChanged(newConfig.orientation);
		}
	}

	/*
	 * 回调接口
	 */
	public interface FloatCallback
	{

		/**
		 * Receives the raw x of the press. It is called on every ACTION_DOWN, even when no drag
		 * follows.
		 */
		public void onDragStart(int eventRawX);

		/**
		 * Called with false on each move while dragging, and with true once on release after a
		 * drag.
		 */
		public void onDragging(boolean endDrag);

		public void onClick();

		public void onLongPress();

		public void onOrientationChanged(int orientation);

	}

}
