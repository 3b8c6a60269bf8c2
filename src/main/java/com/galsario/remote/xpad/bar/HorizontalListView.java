/*
 * Lays the adapter's rows out left to right, shifted by scrollOffset. A GestureDetector turns
 * drags into scrolling and taps and long presses into item clicks. Gestures and setSelection
 * change scrollOffset and request a layout, and onLayout reads it when it places the rows. Data
 * changes reach refresh through the observer. A listener, if set, hears when a drag starts, when
 * it ends, and when the view is measured.
 */
package com.galsario.remote.xpad.bar;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's rows out side by side and scrolls them horizontally. Every row is
 * built on each layout pass; the profile list is short.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    public interface OnAuxiliaryStateChangeListener {
        void onScrollingStart(View view);

        void onScrollingEnd(View view);

        void onMeasured(View view);
    }

    private ListAdapter adapter;
    private int scrollOffset = 0;
    /**
     * Child index of the selection, or INVALID_POSITION; only setSelection changes it.
     */
    private int selectedPosition = INVALID_POSITION;
    /**
     * True from the first scroll callback of a drag until up or cancel, so start and end are each
     * reported once per drag.
     */
    private boolean scrolling = false;
    private OnAuxiliaryStateChangeListener auxiliaryListener;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    private final GestureDetector detector;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector go on to report scrolls, taps and
                // long presses.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!scrolling) {
                    scrolling = true;
                    if (auxiliaryListener != null)
                        auxiliaryListener.onScrollingStart(HorizontalListView.this);
                }
                // dx is the previous x minus the current x, so it is positive when the finger
                // moves left. The result is clamped to [0, maxOffset]: offset 30, max 100 and dx
                // 90 give 100.
                scrollOffset = Math.max(0, Math.min(scrollOffset + (int) dx, maxOffset()));
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int pos = positionAt(e);
                if (pos != INVALID_POSITION) {
                    // The child index is the adapter position, because onLayout keeps child i as
                    // row i.
                    performItemClick(getChildAt(pos), pos, adapter.getItemId(pos));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int pos = positionAt(e);
                if (pos != INVALID_POSITION && getOnItemLongClickListener() != null) {
                    getOnItemLongClickListener().onItemLongClick(HorizontalListView.this,
                            getChildAt(pos), pos, adapter.getItemId(pos));
                }
            }
        });
    }

    /**
     * Matches on x only and returns the first child whose span holds the touch; a touch past the
     * last row gives INVALID_POSITION.
     */
    private int positionAt(MotionEvent e) {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (e.getX() >= c.getLeft() && e.getX() < c.getRight()) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    private int maxOffset() {
        int count = getChildCount();
        // The last child's right edge plus scrollOffset is the total width of all rows. For
        // example, rows 500 px wide in a 320 px view give 180, and narrower content gives 0.
        return count == 0 ? 0 : Math.max(0, getChildAt(count - 1).getRight() + scrollOffset - getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The end of the drag is handled after the detector has seen the event, so it follows the
        // last scroll.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolling) {
            scrolling = false;
            if (auxiliaryListener != null)
                auxiliaryListener.onScrollingEnd(this);
        }
        return handled;
    }

    public void setOnAuxiliaryStateChangeListener(OnAuxiliaryStateChangeListener listener) {
        auxiliaryListener = listener;
    }

    /**
     * Rebuilds every row from the adapter.
     */
    public void refresh() {
        // With no rows left to reuse, the next layout asks the adapter for every row afresh.
        removeAllViewsInLayout();
        requestLayout();
        invalidate();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered so its changes no longer trigger refresh.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter always starts scrolled to the beginning.
        scrollOffset = 0;
        refresh();
    }

    @Override
    public View getSelectedView() {
        return (selectedPosition >= 0 && selectedPosition < getChildCount()) ? getChildAt(selectedPosition) : null;
    }

    @Override
    public void setSelection(int position) {
        selectedPosition = position;
        View v = getSelectedView();
        if (v != null) {
            // Scrolls the selected row's left edge to the view's left edge, clamped: left 120 at
            // offset 40 gives 160. If the position has no child yet, the selection is stored but
            // nothing scrolls.
            scrollOffset = Math.max(0, Math.min(v.getLeft() + scrollOffset, maxOffset()));
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (auxiliaryListener != null)
            auxiliaryListener.onMeasured(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // With no adapter there are no rows.
        if (adapter == null) {
            removeAllViewsInLayout();
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The existing child at i, if any, is offered to the adapter for reuse.
            View convert = (i < getChildCount()) ? getChildAt(i) : null;
            View child = adapter.getView(i, convert, this);
            // A different view replaces the old child at i; a view without params gets
            // wrap-content width and match-parent height.
            if (child != convert) {
                if (convert != null) {
                    removeViewInLayout(convert);
                }
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, i, lp, true);
            }
        }
        // Drops rows left over after the adapter shrank.
        while (getChildCount() > count) {
            removeViewInLayout(getChildAt(getChildCount() - 1));
        }
        // Rows start at -scrollOffset, measured with unlimited width and at most the view's
        // height, and are aligned to the top.
        int x = -scrollOffset;
        int h = bottom - top;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }
}
