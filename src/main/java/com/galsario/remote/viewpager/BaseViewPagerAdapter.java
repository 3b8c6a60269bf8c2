/*
 * Supplies a fixed number of pages to a ViewPager and hands the building and tearing down of each
 * page view to an OnInstantiateItemListener. The page count is set once by the constructor, and
 * when no listener is attached no page views are built.
 */
package com.galsario.remote.viewpager;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galsario.remote.utils.StLogger;

public class BaseViewPagerAdapter extends PagerAdapter {
	private static final String TAG = "ST-View";

	private static final StLogger LOG = StLogger.instance(TAG, 3);

	private OnInstantiateItemListener listener = null;
	private int count = 0;
	
	/**
	 * The count never changes after construction, so a new page total needs a new adapter
	 * instance.
	 */
	public BaseViewPagerAdapter(int count) {
		this.count = count;
	}
	
	public void setListener(OnInstantiateItemListener listener) {
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = null;
		// With no listener, or when the listener returns null, nothing is added to the pager and
		// null is returned as the page key.
		if (null != listener) {
			view = listener.createItemView(position);
			if (view != null) {
				((ViewPager) container).addView(view, 0);
			}
		}
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object view) {
		if(null != listener) {
			listener.destroyItemView((View) view, position);
		}
		// removeView runs after the listener's destroy callback, and any exception it throws is
		// ignored.
		try {
			((ViewPager) container).removeView((View) view);
		} catch (Exception e) {			
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the page view itself as its key object.
		return view == object;
	}

	@Override
	public void startUpdate(View container) {
	}
	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader classLoader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	public interface OnInstantiateItemListener {
		View createItemView(int position);

		void destroyItemView(View view, int position);
	}
}
