/*
 * Pages through several layouts inside a ViewFlipper, showing one indicator image per page and
 * previous/next buttons that fade in and out at the ends. Subclasses supply the layout and, in
 * DYNAMIC_MODE, register page layouts with addFlipperPage from addSubContentViews. Setting the
 * content view triggers onContentChanged, which looks up the flipper, indicator row and buttons
 * and rebuilds the page list and indicators. bind then shows the page at viewIndex, and the button
 * listener and the gesture detector move between pages through switchPreviousPage and
 * switchNextPage. viewIndex and viewCount are the state that all these steps read and write.
 */
package com.galsario.remote.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;

import java.util.ArrayList;
import java.util.List;

public abstract class FlipperDialog extends Dialog implements
		View.OnTouchListener {
	/**
	 * Package-visible so that PageButtonClickListener can log through it.
	 */
	final StLogger logger = StLogger.instance("ST-View", 3);

	/**
	 * Holds one ImageView per page, in page order; the one that is enabled marks the current page.
	 */
	private List<View> indicatorViews = new ArrayList<View>();
	private View contentView;
	private ViewFlipper flipper;
	private LinearLayout indicatorLayout;
	private View nextButton;
	private View previousButton;

	/**
	 * Store page index
	 */
	private int viewIndex = 0;
	/**
	 * Number of pages, set only by initIndicatorView: the count of registered layouts in
	 * DYNAMIC_MODE, or the flipper's child count in STATIC_MODE.
	 */
	private int viewCount = 0;
	/**
	 * Page layout resource ids in display order, filled by addFlipperPage and used only in
	 * DYNAMIC_MODE, both for the page count and for inflating pages.
	 */
	private List<Integer> pageLayoutIds = new ArrayList<Integer>();
	/**
	 * The mode is read when the content changes and on every bind and page switch, so setMode
	 * should be called before the content view is created.
	 */
	private FlipperMode mode = FlipperMode.DYNAMIC_MODE;


	/** Touch listener */
	private GestureDetector.OnGestureListener gestureListener = new GestureListener(this);
	/**
	 * Both navigation buttons share this listener, which tells them apart by view id.
	 */
	private View.OnClickListener clickListener = new PageButtonClickListener(this);
	/**
	 * Field initializers run after the Dialog constructor, so getContext() already returns the
	 * context here.
	 */
	private GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener);
	/**
	 * The six animations are loaded once in the constructor and reused for every button fade and
	 * page push.
	 */
	private final Animation fadeIn;
    private final Animation fadeOut;
    private final Animation pushLeftIn;
    private final Animation pushLeftOut;
    private final Animation pushRightIn;
    private final Animation pushRightOut;

	protected int getFlipperViewId(){
		return R.id.ViewFlipper01;
	}
	protected int getIndicatorViewId(){
		return R.id.page_indicator;
	}

	/**
	 * Hook in which subclasses call addFlipperPage for each page. It runs after the page list is
	 * cleared on every content change, so pages are registered again each time.
	 */
	protected void addSubContentViews(){
		
	}
	
	public FlipperDialog(Context context) {
		// Uses the app's TransparentDialog style when no theme is given.
		this(context, R.style.TransparentDialog);
	}

	public FlipperDialog(Context context, int theme) {
		super(context, theme);

		this.fadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        this.fadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        this.pushLeftIn = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
        this.pushLeftOut = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
        this.pushRightIn = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
        this.pushRightOut = AnimationUtils.loadAnimation(context, R.anim.push_right_out);   
	}

	public void setMode(final FlipperMode mode) {
		if (this.logger.vable()) {
			this.logger.v("FlipperDialog::setMode mode:" + mode);
		}
		this.mode = mode;
	}

	public View getContentView() {
		return this.contentView;
	}

	protected void onBindArgs(Bundle args){
		
	}
	
	public int getIndicatorDrawableId() {
		return R.drawable.indicator_black_selector;
	}

	public void setDefaultContentView() {
		if (this.logger.vable()) {
			this.logger.v("FlipperDialog::setDefaultContentView");
		}
		// Inflating a fresh tree and calling setContentView triggers onContentChanged, which
		// rewires the views and rebuilds pages and indicators. The layout must contain the flipper
		// and indicator ids, because those lookups are used without null checks.
		this.contentView = this.getLayoutInflater().inflate(
				this.getLayoutId(), null);
		// Touches on the content view go to onTouch and from there to the gesture detector.
		this.contentView.setOnTouchListener(this);
		this.setContentView(this.contentView);
	}

	/**
	 * Builds wrap-content layout parameters with 2-pixel side margins.
	 */
	public android.widget.LinearLayout.LayoutParams createIndicatorParams(){
		final android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 2;
		params.rightMargin = 2;
		return params;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (this.logger.vable()) {
			this.logger.v("FlipperDialog::onCreate");
		}
		// use custom title,must before setContentView
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setDefaultContentView();
		// The content view is set before super.onCreate, so onContentChanged has already bound the
		// views by this point.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onContentChanged() {
		if (this.logger.vable()) {
			this.logger.v("FlipperDialog::onContentChanged");
		}
		// The buttons are optional and checked for null below, but the indicator row and the
		// flipper are required.
		this.indicatorLayout = (LinearLayout) this.getContentView()
				.findViewById(getIndicatorViewId());
		this.flipper = (ViewFlipper) this.getContentView()
				.findViewById(getFlipperViewId());
		this.nextButton = this.getContentView().findViewById(R.id.page_next);
		this.previousButton = this.getContentView().findViewById(
				R.id.page_previous);

		if (this.nextButton != null) {
			this.nextButton.setOnClickListener(this.clickListener);
		}

		if (this.previousButton != null) {
			this.previousButton.setOnClickListener(this.clickListener);
		}
		// Pages must be registered before the indicators are built, because the DYNAMIC_MODE page
		// count comes from the list that addSubContentViews fills.
		this.resetSubContentViews();
		this.initIndicatorView();
		super.onContentChanged();
	}

	private void resetSubContentViews() {
		if (this.logger.vable()) {
			this.logger.v("FlipperDialog::addSubContentView");
		}
		this.pageLayoutIds.clear();
		this.addSubContentViews();
	}

	private void initIndicatorView() {
		if (this.logger.vable()) {
			this.logger.v("FlipperDialog::initIndicatorView mMode:"
					+ this.mode);
		}
		// Clearing both the list and the layout keeps them aligned when the content is rebuilt,
		// for example after changeOrientation.
		this.indicatorViews.clear();
		this.indicatorLayout.removeAllViews();
		if (FlipperMode.DYNAMIC_MODE == this.mode) {
			this.viewCount = this.pageLayoutIds.size();
		} else if (FlipperMode.STATIC_MODE == this.mode) {
			this.viewCount = this.flipper.getChildCount();
		}
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.leftMargin = 2;
		ll.rightMargin = 2;
		ll.gravity = Gravity.CENTER;

		for (int i = 0; i < this.viewCount; i++) {
			ImageView indicatorView = new ImageView(this.getContext());
			indicatorView.setImageResource(this.getIndicatorDrawableId());
			this.indicatorViews.add(indicatorView);
			this.indicatorLayout.addView(indicatorView, ll);
		}

		// With zero or one page the indicator row is removed from the layout, since there is
		// nothing to switch between.
		this.indicatorLayout.setVisibility(this.viewCount < 2 ? View.GONE
				: View.VISIBLE);
		if (this.logger.vable()) {
			this.logger.v("FlipperDialog::initIndicatorView mViewCount:" + this.viewCount);
		}
	}

	/**
	 * Prepares the dialog for showing: it passes args to onBindArgs, hides both buttons, loads the
	 * current page and lets switchIndicator reveal the buttons that apply.
	 */
	public void bind(Bundle args) {
		if (this.logger.vable()) {
			this.logger
					.v("FlipperDialog::bind args:" + args + " mMode:" + this.mode);
		}
		this.onBindArgs(args);
		// The buttons are hidden first because switchIndicator only changes a button that is not
		// already shown, so it can then fade in the ones needed.
		if (this.nextButton != null) {
			this.nextButton.setVisibility(View.INVISIBLE);
		}
		if (this.previousButton != null) {
			this.previousButton.setVisibility(View.INVISIBLE);
		}
		switch (this.mode) {
		case DYNAMIC_MODE:
			// In DYNAMIC_MODE the flipper holds only the current page, so it is emptied and the
			// page at viewIndex is inflated at child position 0.
			this.flipper.removeAllViews();
			this.showFlipperPage(0);
			break;
		case STATIC_MODE:
			this.flipper.setDisplayedChild(this.viewIndex);
			break;
		default:
			break;
		}
		this.switchIndicator(this.viewIndex);
	}
	
    /**
     * Marks the indicator at index and sets the buttons for that position. With three pages, index
     * 0 hides previous and shows next, and index 2 shows previous and hides next; with a single
     * page both are hidden.
     */
    public void switchIndicator(final int index) {
        if (this.logger.vable()) {
            this.logger.v("FlipperDialog::switchIndicator index:" + index + " size:" + this.indicatorViews.size());
        }
        for (final View v : this.indicatorViews) {
            v.setEnabled(false);
        }
        // An index outside the indicator list is logged instead of thrown, which leaves every
        // indicator disabled.
        try {
        	this.indicatorViews.get(index).setEnabled(true);
        }catch(final IndexOutOfBoundsException ex) {
        	if (this.logger.eable()) {
        		this.logger.e("FlipperDialog::switchIndicator ex:" + ex.toString());
            }
        }
        if (this.nextButton != null && this.previousButton != null) {
	        if (index == 0) {
	            // Animations run only when visibility actually changes, so repeated calls at the
	            // same position do not replay the fade.
	            if (this.previousButton.isShown()) {
	            	this.previousButton.startAnimation(fadeOut);
	            	this.previousButton.setVisibility(View.INVISIBLE);
	            }
	        }
	        else if (!this.previousButton.isShown()) {
	            this.previousButton.startAnimation(fadeIn);
	            this.previousButton.setVisibility(View.VISIBLE);
	        }
	        if (index == this.indicatorViews.size() - 1) {
	            if (this.nextButton.isShown()) {
	            	this.nextButton.startAnimation(fadeOut);
	            	this.nextButton.setVisibility(View.INVISIBLE);
	            }
	        }
	        else if (!this.nextButton.isShown()) {
	            this.nextButton.startAnimation(fadeIn);
	            this.nextButton.setVisibility(View.VISIBLE);
	        }
        }
        // Subclasses receive the current position and the page count after every switch.
        onPageSwitched(index, this.indicatorViews.size());
    }
    
    protected void onPageSwitched(int currentIndex, int count){
    	
    }

	/**
	 * 选项卡添加View,有序
	 *
	 * @param resourceId
	 *            子卡片layout resource id
	 */
	public void addFlipperPage(final int resourceId) {
		if (this.logger.vable()) {
			this.logger.v("FlipperDialog::addFlipperPage id:" + resourceId);
		}
		this.pageLayoutIds.add(resourceId);
	}

	/**
	 * 在指定的翻页位置显示视图(DYNAMIC_MODE)
	 *
	 * @param index
	 *            翻页位置 =-1 为End;=-0为First
	 */
	protected void showFlipperPage(int index) {
		if (this.logger.vable()) {
			this.logger.v("FlipperDialog::showFlipperPage index:" + index + " mViewIndex:" + this.viewIndex);
		}
        // The layout inflated is always the one at viewIndex; the parameter is only the flipper
        // child position, where -1 appends at the end.
        this.flipper.addView(getLayoutInflater().inflate(this.pageLayoutIds.get(this.viewIndex), null), index);
	}

	protected void switchPreviousPage() {
		if (this.logger.vable()) {
			this.logger.v("FlipperDialog::switchPreviousPage");
		}
		// Decrementing first makes showFlipperPage inflate the previous page's layout.
		if (this.viewIndex > 0) {
			this.viewIndex--;
			// Right-push animations are used for going back and left-push for going forward; they
			// must be set before showPrevious or showNext for the transition to use them.
			this.flipper.setInAnimation(pushRightIn);
            this.flipper.setOutAnimation(pushRightOut);
			if (FlipperMode.DYNAMIC_MODE == this.mode) {
				// 在当前视图的指定位置[n(child表示法)位置，n对应子列表视图id]添加一个视图
				int childIndex = this.flipper.getDisplayedChild();
				this.showFlipperPage(childIndex - 1);
				this.flipper.showPrevious();
				this.flipper.removeViewAt(childIndex);
			} else if (FlipperMode.STATIC_MODE == this.mode) {
				this.flipper.showPrevious();
			}
			this.switchIndicator(this.viewIndex);
		}
	}

	protected void switchNextPage() {
		if (this.logger.vable()) {
			this.logger.v("FlipperDialog::switchNextPage");
		}
		// With viewCount 3, indices 0 to 2 are valid, so at index 2 this call does nothing.
		if (this.viewIndex < this.viewCount - 1) {
			this.viewIndex++;
			this.flipper.setInAnimation(pushLeftIn);
            this.flipper.setOutAnimation(pushLeftOut);
			if (FlipperMode.DYNAMIC_MODE == this.mode) {
				// The next page is appended after the current one, shown, and the old page at
				// child 0 removed, so the flipper again holds a single child.
				this.showFlipperPage(-1);
				this.flipper.showNext();
				this.flipper.removeViewAt(0);
			} else if (FlipperMode.STATIC_MODE == this.mode) {
				this.flipper.showNext();
			}
			this.switchIndicator(this.viewIndex);
		}
	}


	protected abstract int getLayoutId();


	/**
	 * Ignores the orientation value and rebuilds the content view, which re-runs onContentChanged;
	 * in DYNAMIC_MODE the new flipper stays empty until bind runs again.
	 */
	public void changeOrientation(int orientation) {
		if (this.logger.vable()) {
			this.logger.v("FlipperDialog::changeOrientation orientation:"
					+ orientation);
		}
		this.setDefaultContentView();
	}
	
	@Override
	public android.os.Bundle onSaveInstanceState() {
        if (this.logger.vable()) {
            this.logger.v("FlipperDialog::onSaveInstanceState");
        }
        Bundle state = super.onSaveInstanceState();
        // Only the page position is saved; the mode, the page list and the views are rebuilt by
        // code.
        state.putInt("mViewIndex", this.viewIndex);
        return state;
    }
	
	@Override
	public void onRestoreInstanceState(Bundle state) {
		if (this.logger.vable()) {
			this.logger.v("FlipperDialog::onRestoreInstanceState");
		}
		// A missing key reads as 0. The index is set before super restores the rest and takes
		// effect on the next bind.
		this.viewIndex =  state.getInt("mViewIndex");
		super.onRestoreInstanceState(state);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The return value tells the view whether the gesture detector consumed the touch.
		return gestureDetector.onTouchEvent(event);
	}
	
	protected int getViewIndex(){
		return this.viewIndex;
	}
	
	public void setViewIndex(int newIndex){
		// Clamps the value into 0 to viewCount - 1: with viewCount 3, -1 gives 0, 5 gives 2 and 1
		// stays 1. With viewCount 0, any non-negative value gives -1.
		if(newIndex<0){
			viewIndex = 0;
		}else if(newIndex>=this.viewCount){
			viewIndex = viewCount-1;
		}else{
			viewIndex = newIndex;
		}
	}
	
	protected int getViewCount(){
		return viewCount;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if(logger.vable()){
			logger.v("FlipperDialog::dismiss");
		}
		// Resetting the index and emptying the flipper makes the next bind start again from the
		// first page.
		viewIndex = 0;
		flipper.removeAllViews();
		flipper.clearDisappearingChildren();
	}

	/**
	 * DYNAMIC_MODE keeps only the shown page inflated and inflates the next on each switch;
	 * STATIC_MODE keeps every page in the flipper.
	 */
	public enum FlipperMode {
		DYNAMIC_MODE, STATIC_MODE
	}
}
