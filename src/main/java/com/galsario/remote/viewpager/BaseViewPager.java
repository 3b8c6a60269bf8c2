package com.galsario.remote.viewpager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;

import java.util.List;

/**
 * Controller rather than a View. It inflates the layout, builds an adapter sized by loadItems(),
 * attaches an indicator, and acts as the adapter's item listener. The default createItemView
 * returns null, so pages stay empty unless it is overridden.
 */
public abstract class BaseViewPager implements
		BaseViewPagerAdapter.OnInstantiateItemListener {
	public static final String VIEWPAGER_INDEX_KEY = "ViewpagerIndex";

	private static final String TAG = "ST-View";
	private static final StLogger LOG = StLogger.instance(TAG, 3);

	protected Context context = null;
	protected LayoutInflater inflater = null;
	private int orientation = 0;

	protected List<Integer> items;

	protected ViewPager viewPager = null;
	private BaseViewPagerIndicator indicator = null;
	protected BaseViewPagerAdapter adapter = null;

	protected int itemCount = 0;
	protected int currentIndex = 0;

	/**
	 * Guards against building views twice; only resetViews clears it.
	 */
	private boolean initialized = false;

	//Top-level layout file
	protected View rootView = null;

	public BaseViewPager(Context context) {
		this.context = context;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	protected void onOrientationChanged() {

	}

	protected int getLayoutResId() {
		return R.layout.viewpage_main_base;
	}

	protected int getViewPagerResId() {
		return R.id.viewpager;
	}

	protected int getIndicatorLayoutResId() {
		return R.layout.viewpager_indicator_layout;
	}

	protected int getIndicatorResId() {
		return R.id.page_indicator;
	}

	/**
	 * @return 0 means do not change default value.
	 */
	protected int getIndicatorIconResId() {
		// Only values above 0 are applied in setupIndicator.
		return 0;
	}

	/**
	 * @return negative value means the view pager keeps the top margin of its layout.
	 */
	protected int getTopMargin() {
		return -1;
	}

	/**
	 * @return negative value means the indicator is not added to the layout.
	 */
	protected int getIndicatorBottomMargin() {
		// With the default -1, an inflated indicator is never attached, so either the layout must
		// contain one or this must return 0 or more.
		return -1;
	}

	/**
	 * The index is read from the old indicator before resetViews drops it. The orientation is
	 * recorded for checkOrientationChanged. Views are bound later, in onContentChanged.
	 */
	public View createView() {
		syncIndexFromIndicator();
		resetViews();
		orientation = context.getResources().getConfiguration().orientation;

		rootView = inflater.inflate(getLayoutResId(), null);		
		return rootView;
	}

	/**
	 * Needs rootView from createView. A second call is ignored with a warning until resetViews
	 * runs.
	 */
	public void onContentChanged() {
		if (LOG.vable()) {
			LOG.v("BaseViewPager::onContentChanged");
		}
		if (false == initialized) {
			initViews();
		} else {
			if (LOG.wable()) {
				LOG.w("BaseViewPager::Doesn't support double init");
			}
		}
	}
	
	/**
	 * Rebinds a fresh adapter without touching the initialized flag. The indicator is attached
	 * only if setupIndicator has already run.
	 */
	public void setupViewPager() { 
		this.viewPager = (ViewPager) rootView.findViewById(getViewPagerResId());
		
		// Detaching first lets the old adapter release its pages before the new one is set.
		viewPager.setAdapter(null);
		adapter = new BaseViewPagerAdapter(countItems());
		adapter.setListener(this);
		viewPager.setAdapter(adapter);
		
		//Attach the pageindicator (set all the events)
		if(null != indicator) {
			indicator.setViewPager(viewPager, currentIndex);
		}
	}

	private void initViews() {
		//Initial references to the components
		this.viewPager = (ViewPager) rootView.findViewById(getViewPagerResId());
		
		int topMargin = getTopMargin();
		if (topMargin >= 0) {
			((ViewGroup.MarginLayoutParams) viewPager.getLayoutParams()).topMargin = topMargin;
		}

		// Bind the adapter to the viewpager
		viewPager.setAdapter(null);
		
		// countItems also updates itemCount, which setCurrentIndex clamps against.
		adapter = new BaseViewPagerAdapter(countItems());
		adapter.setListener(this);
		viewPager.setAdapter(adapter);
		
		// Hook runs after the adapter is bound but before the indicator exists.
		onViewCreated(rootView, context);

		setupIndicator();

		initialized = true;
	}
	
	protected void onViewCreated(View viewRoot, Context context) {
		
	}

	private void setupIndicator() {
		// The cast requires the found or inflated view to be a BaseViewPagerIndicator.
		indicator = (BaseViewPagerIndicator) rootView.findViewById(getIndicatorResId());
		if (indicator == null) {
			indicator = (BaseViewPagerIndicator) inflater.inflate(getIndicatorLayoutResId(), null);
			addIndicatorToLayout();
		}

		int iconResId = getIndicatorIconResId();
		// Must be set before setViewPager below, which creates the icons with this id.
		if (iconResId > 0) {
			indicator.setIndicatorIconResId(iconResId);
		}

		//Attach the pageindicator (set all the events)
		indicator.setViewPager(viewPager, currentIndex);
	}

	/**
	 * Add indicator to layout.
	 * Override this method if you need to use non-default indicator layout.
	 */
	protected void addIndicatorToLayout() {
		int bottomMargin = getIndicatorBottomMargin();
		// A negative margin leaves the indicator detached: it still tracks pages but is not shown.
		// Adding it needs rootView to be a ViewGroup that accepts RelativeLayout params.
		if (bottomMargin >= 0) {
			RelativeLayout.LayoutParams indicatorLayoutParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			indicatorLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			indicatorLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
			indicatorLayoutParam.bottomMargin = bottomMargin;
			((ViewGroup) rootView).addView(indicator, indicatorLayoutParam);
		}
	}

	/**
	 * Once attached, the indicator holds the authoritative index.
	 */
	private int syncIndexFromIndicator() {
		if (null != indicator) {
			currentIndex = indicator.getCurrentItem();
		}
		return currentIndex;
	}

	/**
	 * Clamps to [0, itemCount-1]. With 4 items, 7 becomes 3 and -2 becomes 0. With itemCount 0,
	 * any non-negative index becomes -1.
	 */
	public void setCurrentIndex(int index) {
		if (index < 0) {
			currentIndex = 0;
		} else {
			if (index >= itemCount) {
				currentIndex = itemCount - 1;
			} else {
				currentIndex = index;
			}
		}
		if (viewPager != null) {
			viewPager.setCurrentItem(currentIndex);
		}
	}

	protected void resetViews() {
		//Reset only the views, not the data (don't release entries)
		if (LOG.vable()) { 
			LOG.v("BaseViewPager::cycleEntryViews+");
		}

		destroySubViews();

		// The listener is dropped before setAdapter(null) so the adapter's destroyItem calls no
		// longer reach this object. After this method every view field is null and createView must
		// run again; currentIndex is kept.
		if (viewPager != null) {
			// Dis-associate the adapter
			adapter.setListener(null);
			viewPager.setAdapter(null);

			viewPager.removeAllViews();
		}
		if (rootView != null) {
			((ViewGroup) rootView).removeAllViews();
		}
		if (indicator != null) {
			indicator.removeAllViews();
		}
		adapter = null;
		viewPager = null;
		rootView = null;
		indicator = null;

		initialized = false;

		if (LOG.vable()) {
			LOG.v("BaseViewPager::cycleEntryViews-");
		}
	}

	/**
	 * Called first in resetViews; subclasses drop what they built inside the pages.
	 */
	protected void destroySubViews() {
	}

	/**
	 * After release the context is null, so createView and checkOrientationChanged can no longer
	 * be used.
	 */
	protected void release() {
		resetViews();

		context = null;
	}

	/**
	 * A null list keeps the previous itemCount, which starts at 0.
	 */
	private int countItems() {
		List<Object> listItem = loadItems();
		if (null != listItem) {
			itemCount = listItem.size();
		}

		return itemCount;
	}

	/**
	 * Only the list's size is used.
	 */
	protected abstract List<Object> loadItems();

	public void restoreState(Bundle savedInstanceState) {
		onRestoreState(savedInstanceState);
		// Clamping uses itemCount at call time; before items are counted, a restored index of 2
		// becomes -1.
		setCurrentIndex(currentIndex);
	}

	/**
	 * In turn call restoreInstanceState(). Usually we need list the view data
	 * in list view after calling restoreInstanceState,you have to override this
	 * function.
	 */
	protected void onRestoreState(Bundle savedInstanceState) {
		restoreInstanceState(savedInstanceState);
	}

	/**
	 * Save the current index to the given Bundle.
	 * 
	 * @return null if outState is null
	 */
	private Bundle saveInstanceState(Bundle outState) {
		if (LOG.vable()) {
			LOG.v("BaseViewPager::onSaveInstanceState");
		}
		if (null == outState) {
			return null;
		}
		outState.putInt(VIEWPAGER_INDEX_KEY, syncIndexFromIndicator());
		return outState;
	}

	/**
	 * Restore data from savedBundle, it is called in onRestoreState
	 * 
	 * @param savedBundle may be null
	 */
	private void restoreInstanceState(Bundle savedBundle) {
		if (LOG.vable()) {
			LOG.v("BaseViewPager::onRestoreInstanceState");
		}
		if (null == savedBundle) {
			return;
		}
		// A missing key gives 0.
		currentIndex = savedBundle.getInt(VIEWPAGER_INDEX_KEY, 0);
	}

	public void resetIndex() {
		currentIndex = 0;
	}

	/**
	 * Compares against the value recorded by createView and does not update it, so it keeps
	 * reporting a change until createView runs again.
	 */
	public boolean checkOrientationChanged() {
		boolean isChanged = false;
		if (orientation == context.getResources().getConfiguration()
				.orientation) {
		} else {
			isChanged = true;
			onOrientationChanged();
		}

		return isChanged;
	}

	/**
	 * Rebuilds the content through createContent when the orientation differs from the one
	 * recorded by createView.
	 */
	public void onConfigurationChanged() {
		if (checkOrientationChanged()) {
			createContent();
		}
	}

	/**
	 * The host overrides this to put a new view from createView on screen; its setContentView
	 * then leads to onContentChanged.
	 */
	protected void createContent() {
	}

	@Override
	public View createItemView(int position) {
		return null;
	}

	@Override
	public void destroyItemView(View view, int position) {
	}
}
