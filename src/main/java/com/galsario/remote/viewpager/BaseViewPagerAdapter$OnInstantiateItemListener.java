package com.galsario.remote.viewpager;

import android.view.View;

/**
 * createItemView may return null, and then no view is added for that page. destroyItemView is
 * called before the view is removed from the pager.
 */
public interface BaseViewPagerAdapter$OnInstantiateItemListener {
	View createItemView(int position);

	void destroyItemView(View view, int position);
}
