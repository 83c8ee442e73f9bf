/*
 * Gives a view press feedback by playing scale animations from resources on touch. The listener
 * set by attachScaleDown plays view_scale_down on press and view_scale_up on release or cancel.
 * Both use fill-after, so the view keeps the scaled state between press and release. The listeners
 * are static and shared by all views, holding no per-view state.
 */
package com.belbenia.cleaner.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.belbenia.cleaner.R;

public final class TouchScaleHelper
{
	/**
	 * 变大
	 */
	private static View.OnTouchListener scaleUpListener = new View.OnTouchListener()
	  {
		
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			Context c = v.getContext();
			Context ctx = c.getApplicationContext();
			Animation ani;

			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					ani = AnimationUtils.loadAnimation(ctx, R.anim.view_scale_up);
					ani.setFillAfter(true);
					v.startAnimation(ani);
					
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					ani = AnimationUtils.loadAnimation(ctx, R.anim.view_scale_down);
					ani.setFillAfter(true);
					v.startAnimation(ani);
					break;
			}
			return false;
		}
	};
	/**
	 * 变小
	 */
	private static View.OnTouchListener scaleDownListener = new View.OnTouchListener()
	  {
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			Context c = v.getContext();
			// The application context is used only to load the animation resources.
			Context ctx = c.getApplicationContext();
			Animation ani;
			
			switch (event.getAction())
			{
				// A new Animation is loaded on each press, so views sharing this listener never
				// share one instance.
				case MotionEvent.ACTION_DOWN:
				{
					ani = AnimationUtils.loadAnimation(ctx, R.anim.view_scale_down);
					ani.setFillAfter(true);
					v.startAnimation(ani);
					break;
				}
				case MotionEvent.ACTION_MOVE:
				{
					break;
				}
				case MotionEvent.ACTION_UP:
				// Cancel is handled like up, so a gesture taken over by a parent still restores
				// the size.
				case MotionEvent.ACTION_CANCEL:
				{
					ani = AnimationUtils.loadAnimation(ctx, R.anim.view_scale_up);
					ani.setFillAfter(true);
					v.startAnimation(ani);
					break;
				}
					
			}
			// Returning false leaves the event to the view, so clicks still work.
			return false;
		}
	  };
	
	public final static void attachScaleDown(View view)
	{
		if (view != null)
		{
			// Replaces any existing touch listener on the view; a null view is ignored.
			view.setOnTouchListener(scaleDownListener);
		}
	}

}
