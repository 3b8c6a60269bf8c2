/*
 * Draws one icon per ViewPager page inside a LinearLayout and marks the current page by enabling
 * only its icon. setViewPager registers the indicator as the pager's page change listener and
 * rebuilds the icons from the adapter count. onPageSelected and setCurrentItem then store the
 * index and call updateSelection. setIndicatorIconResId only affects icons built after it is
 * called.
 */
package com.galsario.remote.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galsario.remote.business.mikroscan.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseViewPagerIndicator extends LinearLayout implements ViewPagerIndicator {

	private List<View> indicators = new ArrayList<View>();
	private int currentItem = 0;
	private int indicatorIconResId = 0;

	protected int getDefaultIconResId() {
		return R.drawable.page_indicator_selector;
	}

	public void setIndicatorIconResId(int indicatorIconResId) {
		this.indicatorIconResId = indicatorIconResId;
	}

	/**
	 * Does nothing for a null pager, and it needs the pager to have an adapter, which setViewPager
	 * checks before calling it.
	 */
	private void addIndicators(ViewPager viewPager) {
		if (viewPager != null) {
			// A pager set again replaces the icons of the one before.
			for (View old : indicators) {
				removeView(old);
			}
			indicators.clear();
			// Create a list of indicators, one per page
			int itemCount = viewPager.getAdapter().getCount();
			// One LayoutParams object is shared by all icons, giving each a 2 pixel margin on both
			// sides.
			LayoutParams iconParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			iconParam.leftMargin = 2;
			iconParam.rightMargin = 2;
			iconParam.gravity = Gravity.CENTER;
			for (int i = 0; i < itemCount; i++) {
				ImageView indicator = new ImageView(getContext());
				indicator.setImageResource(indicatorIconResId);
				// With a single page the icon is hidden; with zero pages the loop does not run and
				// no icon exists.
				if (itemCount <= 1) {
					indicator.setVisibility(View.GONE);
				}
				indicators.add(indicator);
				this.addView(indicator, iconParam);
			}
		}
	}

	public BaseViewPagerIndicator(Context context) {
		super(context);
		indicatorIconResId = getDefaultIconResId();
	}

	public BaseViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		indicatorIconResId = getDefaultIconResId();
	}

	public BaseViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		indicatorIconResId = getDefaultIconResId();
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (view != null) {
			// The listener is cleared before the adapter check, so a pager without an adapter is
			// left with no listener when the exception is thrown.
			view.setOnPageChangeListener(null);
			if (view.getAdapter() == null) {
				throw new IllegalStateException("ViewPager does not have adapter instance.");
			}
			view.setOnPageChangeListener(this);
			addIndicators(view);
		}
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		// The index goes to the pager first, then to this indicator's own selection.
		setCurrentItem(initialPosition, view);
	}

	@Override
	public void setCurrentItem(int item, ViewPager view) {
		if (view != null) {
			view.setCurrentItem(item);
		}
		setCurrentItem(item);
	}

	@Override
	public void setCurrentItem(int item) {
		currentItem = item;
		updateSelection();
	}

	@Override
	public int getCurrentItem() {
		return currentItem;
	}

	@Override
	public void updateSelection() {
		// The check uses greater-than, so only an index past the icon count is clamped. With 3
		// icons, item 5 becomes 2, while item 3 or a negative item makes get throw, which is
		// caught, and every icon stays disabled.
		if (currentItem > indicators.size()) {
			currentItem = indicators.size() - 1;
		}

		Iterator<View> iterator = indicators.iterator();
		while (iterator.hasNext()) {
			View icon = iterator.next();
			icon.setEnabled(false);
		}

		try {
			View icon = indicators.get(currentItem);
			icon.setEnabled(true);
		} catch (IndexOutOfBoundsException e) {
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
	}
}
