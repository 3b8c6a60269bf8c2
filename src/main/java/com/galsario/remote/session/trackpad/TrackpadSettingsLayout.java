/*
 * Acts as the frame layout for the trackpad settings view. Back and touches outside its bounds
 * close the settings or step back a page through TrackpadSettings. Accessibility events are
 * forwarded to the settings dialog view when it exists.
 */
package com.galsario.remote.session.trackpad;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

class TrackpadSettingsLayout extends FrameLayout {
	final TrackpadSettings settings;

	public TrackpadSettingsLayout(TrackpadSettings settings, Context context) {
		super(context);
		this.settings = settings;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			KeyEvent.DispatcherState keyDispatcherState = getKeyDispatcherState();
			if (keyDispatcherState == null) {
				return super.dispatchKeyEvent(event);
			}

			// Back is tracked from its first down and acted on only at a matching, uncanceled up,
			// so a repeat or a stray up closes nothing; page 1 goes back to the main page, and any
			// other page hides the settings.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				keyDispatcherState = getKeyDispatcherState();
				if (keyDispatcherState != null) {
					keyDispatcherState.startTracking(event, this);
				}
				return true;
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				keyDispatcherState = getKeyDispatcherState();
				if (keyDispatcherState != null
						&& keyDispatcherState.isTracking(event)
						&& !event.isCanceled()) {
					if (this.settings.currentPage == 1) {
						this.settings.showMainPage(true);
					} else {
						this.settings.hide();
					}
					return true;
				}
			}
		}
		return super.dispatchKeyEvent(event);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result;
		int x = (int) event.getX();
		int y = (int) event.getY();
		// A down outside the layout's own width and height, or an ACTION_OUTSIDE event, hides the
		// settings and consumes the event.
		if ((event.getAction() == MotionEvent.ACTION_DOWN)
				&& ((x < 0) || (x >= getWidth()) || (y < 0) || (y >= getHeight()))) {
			this.settings.hide();
			result = true;
		} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			this.settings.hide();
			result = true;
		} else {
			result = super.onTouchEvent(event);
		}
		return result;
	}

	@Override
	public void sendAccessibilityEvent(int eventType) {
		if (this.settings.dialogView != null)
			this.settings.dialogView.sendAccessibilityEvent(eventType);
		else
			super.sendAccessibilityEvent(eventType);
	}

}
