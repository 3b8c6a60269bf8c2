/*
 * Shows a child view as a timed overlay: showToast adds this FrameLayout to parentView with the
 * stored RelativeLayout params, plays the optional show animation and starts a Timer. When the
 * timer fires, HideTask posts HideRunnable to the parent so hideToast runs on the UI thread,
 * removes the view and calls the dismiss listener; dismiss does the same at once and cancels the
 * timer. setParentView must be called before showToast or dismiss, since both paths dereference
 * parentView.
 */
package com.galsario.remote.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public class StTouchableToast extends FrameLayout {

	private RelativeLayout.LayoutParams layoutParams;
	private OnToastDismissListener dismissListener;
	private Timer timer;
	private int showAnimation;
	private int hideAnimation;
	/**
	 * Delay in milliseconds before the automatic hide; left at 0, the hide task is scheduled to
	 * run at once.
	 */
	private int duration;
	ViewGroup parentView;
	private final StLogger logger = StLogger.instance("ST-View", 3);

	public StTouchableToast(Context context) {
		super(context);
	}

	public StTouchableToast(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StTouchableToast(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnToastDismissListener(OnToastDismissListener listener) {
		this.dismissListener = listener;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * Set parent view to add toast view in.
	 */
	public void setParentView(ViewGroup parent) {
		this.parentView = parent;
	}

	/**
	 * Takes animation resource ids; a value of 0 or below skips that animation.
	 */
	public void setAnimation(int inAnim, int outAnim) {
		showAnimation = inAnim;
		hideAnimation = outAnim;
	}


	private void startTimer () {
		timer = new Timer();
		HideTask hideTask = new HideTask(this);
		timer.schedule(hideTask, duration);
	}

	/**
	 * Cancelling after the removal stops a pending HideTask from running hideToast a second time.
	 */
	public void dismiss () {
		hideToast();
		if (this.timer != null) {
			this.timer.cancel();
		}
	}

	final void hideToast() {
		if (logger.vable())
			logger.v("StTouchableToast:"+this+" ::hideToast, mOnDismissListener=" + dismissListener);
		this.parentView.removeView(this);

		if (this.hideAnimation > 0) {
			Animation animation = AnimationUtils.loadAnimation(this.parentView.getContext(), this.hideAnimation);
			startAnimation(animation);
		}

		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	/**
	 * Overloads rather than overrides View.setLayoutParams, so it only stores the params that
	 * showToast passes to addView.
	 */
	public void setLayoutParams(RelativeLayout.LayoutParams layoutParams) {
		this.layoutParams = layoutParams;
	}

	public void setView(View view) {
		addView(view);
	}

	public void showToast() {
		if (logger.vable())
			logger.v("StTouchableToast:"+this+" ::show");
		this.parentView.addView(this, this.layoutParams);

		if (this.showAnimation > 0) {
			Animation animation = AnimationUtils.loadAnimation(this.parentView.getContext(), this.showAnimation);
			startAnimation(animation);
		}

		startTimer();
	}

	static class HideTask extends TimerTask {
		final StTouchableToast toast;

		HideTask(StTouchableToast toast) {
			this.toast = toast;
		}

		@Override
		public void run() {
			// Runs on the Timer's background thread, so the removal is posted to the parent's
			// message queue to happen on the UI thread.
			this.toast.parentView.post(new HideRunnable(this));
		}

		static class HideRunnable implements Runnable {

			final HideTask task;

			HideRunnable(HideTask task) {
				this.task = task;
			}

			@Override
			public void run () {
				this.task.toast.hideToast();
			}

		}
	}

	public  interface OnToastDismissListener {
		public abstract void onDismiss();
	}
}
