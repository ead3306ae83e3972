/*
 * Rebuilds every row on each layout pass. onLayout detaches the children, asks the adapter for
 * each position, passing back the old child at that index for reuse, and measures each row to the
 * list's height. It then clamps scrollOffset and places the rows side by side, shifted left by it.
 * Drags change scrollOffset and request a layout, so scrolling is done by re-laying out, not by
 * View scrolling.
 */
package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's rows out left to right and scrolls them sideways with a drag.
 * A tap on a row reports it through the OnItemClickListener. Rows keep whatever layout params
 * the adapter gives them; only their width is used.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels the row strip is shifted left; onLayout keeps it between 0 and the rows' total width
     * minus the list's width.
     */
    private int scrollOffset;
    private int selectedPosition = INVALID_POSITION;
    private final GestureDetector gestureDetector;
    /**
     * Both data changes and invalidation just force a new layout, which rebuilds every row from
     * the adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event makes the detector's onTouchEvent return true,
                // so the list keeps receiving the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current one: dragging 30 px leftwards adds
                // 30, moving the rows 30 px left; the cast drops fractions.
                scrollOffset += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A child's index equals its adapter position, because onLayout adds one child per
                // position starting at 0; only the x coordinate is tested.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        return performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops the old adapter's changes from relaying out this list.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        scrollOffset = 0;
        // Dropping the old rows means onLayout finds no children to hand back, so the new adapter
        // is never given views made by the previous one.
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // getChildAt gives null for an index outside the current children.
        return selectedPosition < 0 ? null : getChildAt(selectedPosition);
    }

    // Scrolls so that the row at position starts at the left edge
    @Override
    public void setSelection(int position) {
        selectedPosition = position;
        View child = getChildAt(position);
        // getLeft already includes the current offset: a row at left 120 with offset 50 makes the
        // offset 170. The clamp in onLayout can stop the last rows from reaching the edge.
        if (child != null) scrollOffset += child.getLeft();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a fixed height the list is as tall as its first row
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            // Example: a first row measuring 48 px under an AT_MOST limit of 40 makes the list 40
            // tall; with EXACTLY the height from super stays.
            View first = adapter.getView(0, getChildAt(0), this);
            first.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int height = first.getMeasuredHeight();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The children are saved before removal so the adapter can reuse the view it gave last
        // time at the same position.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) old[i] = getChildAt(i);
        removeAllViewsInLayout();
        if (adapter == null) return;
        int height = bottom - top;
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, i < old.length ? old[i] : null, this);
            LayoutParams params = child.getLayoutParams();
            // The default params are wrap-content, and a negative width such as wrap-content is
            // measured UNSPECIFIED, so the row takes its natural width.
            if (params == null) params = generateDefaultLayoutParams();
            // Index -1 appends; the final true keeps adding a child from requesting yet another
            // layout.
            addViewInLayout(child, -1, params, true);
            int widthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            total += child.getMeasuredWidth();
        }
        // Example: rows totalling 1000 px in a 400 px list keep the offset within 0 to 600, so 700
        // becomes 600. Rows narrower than the list give a negative bound, which max lifts to 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, total - (right - left)));
        int x = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
    }

    // The list takes every touch itself: drags scroll it and taps pick a row
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
