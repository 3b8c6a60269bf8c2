/*
 * Base dialog that shows a series of inflated layouts one at a time inside a ViewFlipper, with
 * animated next and previous moves. Subclasses supply a frame layout that holds a flipper with id
 * ViewFlipper01, register page layout ids through addPage, and react to each shown page in
 * onPageShown. The page id list and currentIndex are the only navigation state; the flipper holds
 * just the page on screen plus, during a move, the page sliding in. bind must run after onCreate,
 * because onContentChanged is where the flipper reference is set.
 */
package com.galsario.remote.xpad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;

import java.util.ArrayList;
import java.util.List;

public abstract class FlipperDialog2 extends Dialog {

	private final StLogger logger = StLogger.instance("ST-View", 3);

	private ViewFlipper flipper;
	private ScrollView scrollView;
	/**
	 * Layout resource ids of the pages in order; currentIndex points into this list, not into the
	 * flipper's children.
	 */
	private List<Integer> pageIds = new ArrayList<Integer>();
	private int currentIndex = 0;
	private View contentView;

	public FlipperDialog2(Context context) {
		this(context, R.style.TransparentDialog);
	}

	public FlipperDialog2(Context context, int theme) {
		super(context, theme);
	}

	protected View getContentView(){
		return contentView;
	}

	public void setDefaultContentView() {
		if (logger.vable())
			logger.v("FlipperDialog::setDefaultContentView");
		// contentView is assigned before setContentView so that onContentChanged, which
		// setContentView triggers, can already look up the flipper inside it.
		contentView = getLayoutInflater().inflate(getLayoutId(), null);
		setContentView(contentView);
	}

	protected abstract int getLayoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (logger.vable())
			logger.v("FlipperDialog::onCreate");

		// Window features must be requested before any content is set, so this has to come ahead
		// of setDefaultContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setDefaultContentView();
		super.onCreate(savedInstanceState);
	}

	protected void onStart() {
		if (logger.vable())
			logger.v("FlipperDialog::onStart");

		super.onStart();
	}

	@Override
	public void onContentChanged() {
		if (logger.vable())
			logger.v("FlipperDialog::onContentChanged");
		
		// Runs again on every setContentView, so after changeOrientation this field refers to the
		// flipper of the newly inflated layout.
		flipper = (ViewFlipper) getContentView().findViewById(R.id.ViewFlipper01);
		super.onContentChanged();
	}

	protected void addPages(int[] layoutIds) {
		for (int i = 0; i < layoutIds.length; i++) {
			addPage(layoutIds[i]);
		}
	}

	protected void addPage(int layoutId) {
		if (logger.vable())
			logger.v("FlipperDialog::addFlipperPage id:" + layoutId);
		pageIds.add(layoutId);
	}

	protected void removePage() {
		if (logger.vable())
			logger.v("FlipperDialog::removeFlipperPage id:" + currentIndex);
		
		// currentIndex is an int, so this removes by position, dropping the id of the page now
		// shown rather than a page whose id equals the index.
		pageIds.remove(currentIndex);
	}

	protected int getPageCount() {
		return pageIds.size();
	}

	public void bind(final Bundle args) {
		if (logger.vable())
			logger.v("FlipperDialog::bind args:" + args);

		// Subclasses may add pages here; the flipper is then emptied and only the page at
		// currentIndex is inflated, as child 0.
		onBindArgs(args);
		flipper.removeAllViews();
		showPage(currentIndex, 0);
	}

	protected void onBindArgs(Bundle args) {
	}

	protected void onPageShown(View layout, int id) {
	}

	protected void showPage(int flipperIndex, int viewIndex) {
		if (logger.vable())
			logger.v("FlipperDialog::showFlipperPage View index:" + flipperIndex
					+ "Flipper index:" + viewIndex);

		// Each call inflates a fresh view from the page id, so a page coming back into view never
		// reuses its earlier widgets.
		View layout = getLayoutInflater().inflate(pageIds.get(flipperIndex),
				null);

		flipper.addView(layout, viewIndex);
		onPageShown(layout, pageIds.get(flipperIndex));
	}

	protected void showPreviousPage() {
		if (logger.vable())
			logger.v("FlipperDialog::switchPreviousPage");

		flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.push_bottom_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.push_bottom_out));

		// Example: with the shown page as child 0, the new view is added at index -1, which
		// ViewGroup treats as append, so it lands at index 1; showPrevious wraps from 0 to it, and
		// removing child 0 drops the old page. When currentIndex is already 0, only the animations
		// change.
		if (currentIndex > 0) {
			currentIndex--;
			int displayViewIndex = flipper.getDisplayedChild();
			showPage(currentIndex, displayViewIndex - 1);
			flipper.showPrevious();
			flipper.removeViewAt(displayViewIndex);
		}
	}

	protected void showNextPage() {
		final int pageCount = pageIds.size();
		if (logger.vable())
			logger.v("FlipperDialog::switchNextPage");

		flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.push_top_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.push_top_out));
		// Inserting right after the shown child, stepping forward and then removing child 0 leaves
		// the new page as the flipper's single child.
		if (currentIndex < (pageCount - 1)) {
			currentIndex++;
			int displayViewIndex = flipper.getDisplayedChild();
			showPage(currentIndex, displayViewIndex + 1);
			flipper.showNext();
			flipper.removeViewAt(0);
		}
	}

	public void changeOrientation(int orientation) {
		if (logger.vable())
			logger.v("FlipperDialog::changeOrientation orientation:"
					+ orientation);

		setDefaultContentView();
	}

	@Override
	public Bundle onSaveInstanceState() {
		if (logger.vable())
			logger.v("FlipperDialog::onSaveInstanceState");

		Bundle savedInstanceState = super.onSaveInstanceState();
		// Only the index goes into the bundle; the page id list is not saved.
		savedInstanceState.putInt("Index", currentIndex);
		return savedInstanceState;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (logger.vable())
			logger.v("FlipperDialog::onRestoreInstanceState");

		currentIndex = savedInstanceState.getInt("Index");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect dialogBounds = new Rect();
		getWindow().getDecorView().getHitRect(dialogBounds);
		// Touches inside the dialog are consumed here
		if (dialogBounds.contains((int) event.getX(), (int) event.getY())) {
			return true;
		}
		// Touches outside fall through to the base Dialog handling, which cancels the dialog when
		// cancel on touch outside is enabled.
		return super.onTouchEvent(event);
	}

	@Override
	public void dismiss() {
		if (logger.vable())
			logger.v("FlipperDialog::dismiss");

		super.dismiss();
		// Resetting after dismiss lets the next bind start again from an empty page list and the
		// first index.
		pageIds.clear();
		currentIndex = 0;
	}
}
