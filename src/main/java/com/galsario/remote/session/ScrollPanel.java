/*
 * Horizontal strip that places its own children, scrolls them by fling and shows previous and next
 * indicators found in its parent. Each onLayout recomputes child positions, the content width and
 * maxScrollX, then finds the indicator and shadow views and sets their visibility from the scroll
 * position. A horizontal fling scrolls by half its velocity in pixels, clamped to the content. The
 * fling marks the gesture consumed, so the closing touch reaches children as a cancel instead of a
 * tap. In AvgLayout mode the visible non-divider children share the width evenly, with AvgWidth as
 * a floor.
 */
package com.galsario.remote.session;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;

public class ScrollPanel extends LinearLayout {
	public interface OnScrollListener {
	}
	
	/**
	 * Default AvgWidth in dp, converted to pixels in the constructor.
	 */
	private final int 			defaultAvgWidth			= 60;
	private final String		avgLayoutAttr			= "AvgLayout";
	private final String		avgWidthAttr			= "AvgWidth";
	/**
	 * Children whose String tag equals this keep their own width in average layout.
	 */
	private final String		dividerTag				= "divider";

	private final StLogger				logger			= StLogger.instance("ST-View", 3);
	
	private boolean				avgLayoutEnabled		= false;
	/**
	 * -1 when average layout is off; otherwise the per-item floor in pixels.
	 */
	private int					avgWidth				= -1;
	private int					contentWidth;
	private GestureDetector		gestureDetector;
	boolean						gestureConsumed			= false;
	private View				previousIndicator;
	private View				previousShadow;
	private View				nextIndicator;
	private View				nextShadow;
	ScrollPanel.OnScrollListener		scrollListener			= null;
	boolean						overflow;
	boolean						forceNoScroll;
	/**
	 * -1 before the first layout and after a configuration change, which keeps the next indicator
	 * hidden until layout sets the real value.
	 */
	int							maxScrollX;
	
	public ScrollPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both attributes are read with a null namespace, and without attrs average layout stays
		// off.
		avgLayoutEnabled	= attrs != null && attrs.getAttributeBooleanValue(null, avgLayoutAttr, false);
		if(avgLayoutEnabled) {
			int tempWidth	= attrs.getAttributeIntValue(null, avgWidthAttr, defaultAvgWidth);
			avgWidth		= ViewUtil.dpToPx(getContext(), tempWidth);
		}
		
		GestureDetector.SimpleOnGestureListener flingListener = new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
				// Ignores flings slower than 1000 px/s across or more vertical than horizontal,
				// and any fling while forceNoScroll is set.
				if (Math.abs(velocityX) < Math.abs(velocityY)
						|| Math.abs(velocityX) < 1000)
					return false;
				if (forceNoScroll)
					return false;
				// A finger moving right gives d = -1, scrolling back toward the start. Example:
				// velocityX 3000 to the left gives d = 1 and a 1500 px scroll, which
				// smoothScrollBy then clamps.
				int d = (e2.getX() > e1.getX()) ? -1 : 1;
				if (logger.vable()) {
					logger.v("OpenBook::flingListener::onFling EventX:"
							+ e1.getX() + " " + e2.getX() + " velocityX:"
							+ velocityX + " d:" + d);
				}
				velocityX = Math.abs(velocityX) * d;
				smoothScrollBy((int) (velocityX / 2), 0);
				gestureConsumed = true;
				return true;
			}
		};
		
		maxScrollX = -1;
		gestureDetector = new GestureDetector(context, flingListener);
	}
	
	public void setOnScrollListener(ScrollPanel.OnScrollListener l) {
		scrollListener = l;
	}
	
	protected int getPreviousIndicatorId() {
		return R.id.scrollpanel_indicator_previous;
	}

	protected int getPreviousShadowId() {
		return R.id.scrollpanel_previous_shadow;
	}
	
	protected int getNextIndicatorId() {
		return R.id.scrollpanel_indicator_next;
	}

	protected int getNextShadowId() {
		return R.id.scrollpanel_next_shadow;
	}
	
	private void findViews(ViewGroup anchor) {
		// The views are looked up in the parent, not in this view, and the id getters let a
		// subclass pick others. The parent must hold all four, since updateIndicators uses them
		// without null checks.
		previousIndicator	= anchor.findViewById(getPreviousIndicatorId());
		nextIndicator		= anchor.findViewById(getNextIndicatorId());
		previousShadow		= anchor.findViewById(getPreviousShadowId());
		nextShadow			= anchor.findViewById(getNextShadowId());
	}

	final void updateIndicators() {
		// Previous shows once scrolled past 0, and next shows while scrollX is below maxScrollX.
		// When the content fits, maxScrollX is 0 or less, so next stays hidden.
		int vis = getScrollX() > 0 ? View.VISIBLE : View.INVISIBLE;
		previousIndicator.setVisibility(vis);
		previousShadow.setVisibility(vis);
		vis = getScrollX() < maxScrollX ? View.VISIBLE : View.INVISIBLE;
		nextIndicator.setVisibility(vis);
		nextShadow.setVisibility(vis);
	}
	
	public ScrollPanel(Context context) {
		this(context, null);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// layoutChildren must run before updateIndicators, because it sets maxScrollX.
		layoutChildren();
		findViews((ViewGroup)getParent());
		updateIndicators();
	}
	private boolean isDivider(View child) {
		boolean ret = false;
		// A tag that is not a String throws in the cast and counts as not a divider.
		try {
			if(null != child) {
				String tag = (String)child.getTag();
				if(null != tag && tag.equals(dividerTag))
					ret = true;
			}
		} catch (Exception e) {
			
		}
		return ret;
	}
	private void layoutChildren() {
		int count = getChildCount();
		int width = getWidth();
		int left = 0;
		int topMargin = 0;
		overflow = false;
		// Example: width 400 with one visible 2 px divider and three items gives (400 - 2) / 3 =
		// 132 px each. With six items, 66 px falls below an AvgWidth of 120 px, so each item gets
		// 120.
		if(avgLayoutEnabled){
			int itemCount = 0;
			for(int index = 0; index < count; index ++) {
				View child = getChildAt(index);
				if(View.GONE != child.getVisibility()) {
					if(isDivider(child)) {
						width -= child.getWidth();
					} else {
						itemCount++;
					}
				}
			}
			
			// With no items the width is left whole, avoiding a division by zero.
			if(itemCount != 0) {
				width /= itemCount;	
			}
			if(width < avgWidth) {
				width	= avgWidth;
				overflow = true;
			}
		}
		
		for(int index = 0; index < count ; index++ ) {
			View child = getChildAt(index);
			if(View.GONE == child.getVisibility())	// skip view
				continue;
			ViewGroup.MarginLayoutParams params	= (ViewGroup.MarginLayoutParams)child.getLayoutParams();
			if(avgLayoutEnabled) {
				int right	= left + params.leftMargin;
				if(isDivider(child)) {
					// Dividers keep their own size, placed down by their top margin; items span
					// this view's full height.
					topMargin = 0 + params.topMargin;
					right += child.getWidth();
					child.layout(right - child.getWidth(), topMargin,
							right, 0 + child.getHeight());
					
				} else {
					right	+= width;
					child.layout(right - width, 0, right, 0 + getHeight());
				}

				right += params.rightMargin;
				left	= right;
			} else {
				// Without average layout, children keep the places LinearLayout gave them, and
				// only their widths and margins are summed into contentWidth.
				left	+= params.leftMargin;
				left	+= child.getWidth();
				left	+= params.rightMargin;
			}
		}	
		contentWidth	= left;
		// Example: six 120 px items and a 2 px divider with no margins give contentWidth 722, so a
		// 400 px view has maxScrollX 322.
		maxScrollX = contentWidth - getWidth();

		// The flag ends up depending only on whether the content is wider than the view.
		overflow = maxScrollX > 0;
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// Scroll returns to the start, and the next layout recomputes maxScrollX.
		scrollTo(0, 0);
		maxScrollX = -1;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// The detector sees every event before the children do.
		gestureDetector.onTouchEvent(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_CANCEL:
			gestureConsumed = false;
			break;
		case MotionEvent.ACTION_UP:
			// After a fling, UP becomes CANCEL so the child under the finger does not take the
			// gesture as a click.
			if (gestureConsumed)
				event.setAction(MotionEvent.ACTION_CANCEL);
			break;
		}

		super.dispatchTouchEvent(event);
		
		// Always reports the event as handled, whatever the children returned.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Scrolls by dx, kept within the content, and updates the indicators.
	 */
	final void smoothScrollBy(int dx, int dy) {
		// Moves at once instead of animating. The target is clamped to 0..maxScrollX, so it is 0
		// when maxScrollX is 0 or below.
		scrollTo(Math.max(0, Math.min(maxScrollX, getScrollX() + dx)), 0);
		updateIndicators();
	}

	public void setForceNoScroll(boolean forceNoScroll) {
		this.forceNoScroll = forceNoScroll;
	}
}
