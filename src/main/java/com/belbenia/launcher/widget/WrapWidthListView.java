/*
 * Sizes a ListView to the width of its widest attached child plus horizontal padding, ignoring the
 * width the parent offers.
 */
package com.belbenia.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class WrapWidthListView extends ListView {

    public WrapWidthListView(Context context) {
        super(context);
    }

    public WrapWidthListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapWidthListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0;
        // Only children already laid out count, so before the first layout the width is just the
        // padding; for children of 120 and 180 px with 8 px padding on each side the result is
        // exactly 196 px.
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            // An UNSPECIFIED width lets each item report its natural width, while the height spec
            // passes through unchanged.
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            int itemw = item.getMeasuredWidth();
            if (itemw > w) {
                w = itemw;
            }
        }
        w += getPaddingLeft() + getPaddingRight();
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
