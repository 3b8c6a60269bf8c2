/*
 * Contract for page indicators that follow a ViewPager. It extends OnPageChangeListener so an
 * indicator can be registered on the pager and track the selected page.
 */
package com.galsario.remote.viewpager;

import android.support.v4.view.ViewPager;

public interface ViewPagerIndicator extends ViewPager.OnPageChangeListener {
	public void setViewPager(ViewPager view);

	public void setViewPager(ViewPager view, int initialPosition);

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	public int getCurrentItem();

	public void setCurrentItem(int item, ViewPager pager);

	public void setCurrentItem(int item);

	public void updateSelection();
}
