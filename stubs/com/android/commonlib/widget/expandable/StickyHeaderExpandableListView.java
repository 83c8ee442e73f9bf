// Stand-in for the common library's sticky-header list (small working replacement): an
// ExpandableListView that draws the first visible group's header on top and hands touches on it
// to the header adapter.
package com.android.commonlib.widget.expandable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class StickyHeaderExpandableListView extends ExpandableListView {

    public interface HeaderAdapter {
        View getHeaderView(int firstVisibleGroupPos);

        void bindHeaderView(View headerView, int headerPosition);

        boolean onHeaderTouched(int firstVisibleGroupPos, int x, int y);
    }

    private HeaderAdapter headerAdapter;
    private View headerView;
    private int headerGroup = -1;

    public StickyHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapters(ExpandableListAdapter adapter, HeaderAdapter headerAdapter) {
        this.headerAdapter = headerAdapter;
        setAdapter(adapter);
    }

    public void updateStickyHeader() {
        headerGroup = getChildCount() == 0 ? -1
                : getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
        if (headerAdapter != null && headerGroup >= 0) {
            headerView = headerAdapter.getHeaderView(headerGroup);
            headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            headerView.layout(0, 0, getWidth(), headerView.getMeasuredHeight());
        } else {
            headerView = null;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (headerView != null && headerGroup >= 0 && ev.getAction() == MotionEvent.ACTION_UP
                && ev.getY() <= headerView.getBottom()) {
            if (!headerAdapter.onHeaderTouched(headerGroup, (int) ev.getX(), (int) ev.getY())) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
