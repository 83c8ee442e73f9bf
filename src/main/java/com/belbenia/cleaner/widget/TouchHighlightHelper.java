/*
 * Gives a view press feedback by tinting its background drawable with a fixed color in SRC_ATOP
 * mode on press, and clearing the filter on release or cancel. One static listener is shared by
 * every view it is attached to and keeps no per-view state.
 */
package com.belbenia.cleaner.widget;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public final class TouchHighlightHelper
{
	
	private static int highlightColor = 436207616;
	
	private static int reserved = 0;
	
	private static View.OnTouchListener highlightListener = new View.OnTouchListener()
	  {
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			Drawable d;
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
				{
					d = v.getBackground();
					if (d != null){
						d.setColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP);
					}
					break;
				}
				case MotionEvent.ACTION_MOVE:{
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
				{
					d = v.getBackground();
					if (d != null){
						d.clearColorFilter();
					}
					break;
				}
			}
			// Returning false lets the view's own click handling still receive the event.
			return false;
		}
	  };
	
	
	public final static void attachHighlight(View view)
	{
		if (view != null)
		{
			// Replaces any touch listener the view already had; a null view is ignored.
			view.setOnTouchListener(highlightListener);
		}
	}
	
}
