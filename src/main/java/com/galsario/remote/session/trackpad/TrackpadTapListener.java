/*
 * Maps single-finger trackpad gestures onto the shared cursor in TrackpadGestureListener. Dragging
 * moves the cursor and sends event 10 after each step. Unless the trackpad panel is being touched,
 * a confirmed single tap sends events 5 and 6 at the cursor, followed by a zoomed event.
 */
package com.galsario.remote.session.trackpad;

import android.view.MotionEvent;

import com.galsario.remote.gesture.SimpleOnTapListener;
import com.galsario.remote.utils.InputEventHelper;

class TrackpadTapListener extends SimpleOnTapListener {

	final TrackpadGestureListener owner;

	TrackpadTapListener(TrackpadGestureListener owner) {
		this.owner = owner;
	}

	@Override
	public boolean onSingleTapDown(MotionEvent e) {
		if (this.owner.log.vable())
			this.owner.log.v("TrackpadOnTapListener::onSingleTapDown x:" + e.getX() + " y:"
					+ e.getY());
		this.owner.lastTouch.set(e.getX(), e.getY());
		this.owner.accelerator.onTouch(null, e);
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (this.owner.log.vable())
			this.owner.log.v("TrackpadOnTapListener::onSingleTapConfirmed x:" + e.getX()
					+ " y:" + e.getY());

		if (!owner.trackpad.isPanelTouching()) {
			InputEventHelper.sendMouseEvent(5, (int) this.owner.cursorX, (int) this.owner.cursorY, 0);
			InputEventHelper.sendMouseEvent(6, (int) this.owner.cursorX, (int) this.owner.cursorY, 0);
			owner.trackpad.sendZoomedEvent((int) this.owner.cursorX, (int) this.owner.cursorY);
		}
		return true;
	}

	@Override
	public boolean onSingleTapMoveStart(MotionEvent e) {
		if (this.owner.log.vable())
			this.owner.log.v("TrackpadOnTapListener::onSingleTapMoveStart x:" + e.getX()
					+ " y:" + e.getY());
		this.owner.lastTouch.set(e.getX(), e.getY());
		return true;
	}

	@Override
	public boolean onSingleTapMove(MotionEvent e1, int dx, int dy) {
		this.owner.accelerator.onTouch(null, e1);
		// Unlike the double-tap drag, event 10 here carries the position after moveCursor and is
		// sent even while the panel is touched.
		this.owner.moveCursor(e1);
		InputEventHelper.sendMouseEvent(10, (int) this.owner.cursorX, (int) this.owner.cursorY, 0);
		// lastTouch is refreshed after moveCursor so that the next move measures its delta from
		// this event.
		this.owner.lastTouch.set(e1.getX(), e1.getY());
		return true;
	}

	@Override
	public boolean onSingleTapMoveToUp(MotionEvent e1) {
		if (this.owner.log.vable())
			this.owner.log.v("TrackpadOnTapListener::onSingleTapMoveToUp x:" + e1.getX()
					+ " y:" + e1.getY());
		this.owner.lastTouch.set(e1.getX(), e1.getY());
		this.owner.accelerator.onTouch(null, e1);
		return true;
	}

}
