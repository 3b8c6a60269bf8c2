/*
 * Places a 30x100 dp WheelView inside a 60x120 dp container that is pinned to the right edge of
 * the given parent, centred vertically and hidden at first. show and hide fade the container in
 * and out, and setRightMargin shifts it. Each wheel change is sent on as a vertical scroll of the
 * same distance.
 */
package com.galsario.remote.session.scrollbar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.RelativeLayout;

import com.galsario.remote.utils.InputEventHelper;

public class WheelScrollPanel
{
	private final RelativeLayout parent;	
	private final RelativeLayout wheelContainer;

	private final Context context;
	final WheelView wheelView;

	public WheelScrollPanel(Context context, RelativeLayout parent)
	{
		this.context = context;
		this.parent = parent;

		// Pixel sizes come from dpToPx, so the wheel keeps the same physical size on any screen
		// density.
		RelativeLayout.LayoutParams screenScrollLp = new RelativeLayout.LayoutParams(dpToPx(context, 30),dpToPx(context,100));
		screenScrollLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		wheelView = new WheelView(context);
		wheelView.setInterpolator(new AnticipateOvershootInterpolator());
		// These values are in dp; WheelView scales them by density itself, and they match the
		// 30x100 dp layout params above.
		wheelView.setWidthAndHeight(30,100);
		wheelView.setChangingListener(wheelListener);
		
		RelativeLayout.LayoutParams wheelContainerLP = new RelativeLayout.LayoutParams(dpToPx(context, 60), dpToPx(context, 120));
		wheelContainerLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		wheelContainerLP.addRule(RelativeLayout.CENTER_VERTICAL);
		wheelContainer = new RelativeLayout(context);
		wheelContainer.addView(wheelView, screenScrollLp);

		wheelContainer.setVisibility(View.GONE);
		wheelContainer.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// touches are not consumed by the container
				return false;
			}
		});
		this.parent.addView(wheelContainer, wheelContainerLP);
	}

	public boolean isShown()
	{
		return wheelContainer.isShown();
	}

	public void show()
	{
		Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		wheelContainer.startAnimation(animation);
		wheelContainer.setVisibility(View.VISIBLE);
	}
	
	public boolean hide()
	{
		Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
		// isShown also checks every ancestor, so hide returns false and starts no animation if the
		// container or any parent is not visible.
		if (wheelContainer.isShown())
		{
			wheelContainer.startAnimation(animation);
			wheelContainer.setVisibility(View.GONE);
			return true;
		}
		return false;
	}
	public void setRightMargin(int rightMargin)
	{
		// These are the params given to addView in the constructor, so the cast holds.
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) wheelContainer.getLayoutParams();
		rlp.rightMargin = rightMargin;
		wheelContainer.setLayoutParams(rlp);
	}
	private int dpToPx(Context context, int size)
	{
		// Adding 0.5 before truncating rounds to the nearest pixel: 30 dp at density 2.75 gives
		// 82.5 + 0.5 = 83 px.
		return (int) (size * context.getResources().getDisplayMetrics().density + 0.5f);
	}
		
	private OnWheelChangedListener wheelListener = new OnWheelChangedListener()
	{

		@Override
		public void onWheelChanged(WheelView wheel, int distance)
		{
			View v = parent;
			if (v != null)
			{				
				// The wheel distance scrolls the remote vertically.
				InputEventHelper.sendScroll(0, distance);
			}
		}
	};
}
