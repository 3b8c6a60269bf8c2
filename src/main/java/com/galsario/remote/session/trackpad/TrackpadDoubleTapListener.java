/*
 * Turns double-tap gestures on the trackpad into remote mouse input at the shared cursor position
 * held by the owning TrackpadGestureListener. A double tap followed by a drag sends event 5 when
 * the drag starts, event 10 with each move and event 6 on release, while moving the cursor. A
 * double tap released without moving sends the 5/6 pair twice, 50 ms apart, adds a third pair when
 * the server type is 3, and then sends a zoomed event. Mouse events are held back while the
 * trackpad panel is being touched, but the cursor still moves.
 */
package com.galsario.remote.session.trackpad;

import android.view.MotionEvent;

import com.galsario.remote.gesture.SimpleOnDoubleTapListener;
import com.galsario.remote.utils.InputEventHelper;

class TrackpadDoubleTapListener extends SimpleOnDoubleTapListener {

	final TrackpadGestureListener owner;

	TrackpadDoubleTapListener(TrackpadGestureListener owner) {
		this.owner = owner;
	}

	@Override
	public boolean onDoubleTapDown(MotionEvent e) {
		if (this.owner.log.vable())
			this.owner.log.v("TrackpadOnDoubleTapListener::onDoubleTapDown x:" + e.getX()
					+ " y:" + e.getY());
		this.owner.lastTouch.set(e.getX(), e.getY());
		this.owner.accelerator.onTouch(null, e);
		return true;
	}

	@Override
	public boolean onDoubleTapMoveStart(MotionEvent e) {
		if (this.owner.log.vable())
			this.owner.log.v("TrackpadOnDoubleTapListener::onDoubleTapMoveStart x:"
					+ e.getX() + " y:" + e.getY());
		this.owner.lastTouch.set(e.getX(), e.getY());

		if (!owner.trackpad.isPanelTouching()) {
			InputEventHelper.sendMouseEvent(5, (int) this.owner.cursorX, (int) this.owner.cursorY, 0);
		}
		return true;
	}

	@Override
	public boolean onDoubleTapMove(MotionEvent e1, int dx, int dy) {
		// Event 10 carries the position from before this move, because moveCursor runs afterwards;
		// lastTouch must be updated only after moveCursor, which measures its delta from it.
		if (!owner.trackpad.isPanelTouching())
			InputEventHelper.sendMouseEvent(10, (int) this.owner.cursorX, (int) this.owner.cursorY, 0);
		this.owner.accelerator.onTouch(null, e1);
		this.owner.moveCursor(e1);
		this.owner.lastTouch.set(e1.getX(), e1.getY());

		return true;
	}

	@Override
	public boolean onDoubleTapMoveToUp(MotionEvent e1) {
		if (this.owner.log.vable())
			this.owner.log.v("TrackpadOnDoubleTapListener::onDoubleTapMoveToUp x:"
					+ e1.getX() + " y:" + e1.getY());
		this.owner.accelerator.onTouch(null, e1);
		if (!owner.trackpad.isPanelTouching()) {
			InputEventHelper.sendMouseEvent(6, (int) this.owner.cursorX, (int) this.owner.cursorY, 0);
		}
		this.owner.lastTouch.set(e1.getX(), e1.getY());

		return true;
	}

	@Override
	public boolean onDoubleTapDownToUp(MotionEvent e) {
		if (this.owner.log.vable())
			this.owner.log.v("TrackpadOnDoubleTapListener::onDoubleTapDownToUp x:"
					+ e.getX() + " y:" + e.getY());
		this.owner.accelerator.onTouch(null, e);
		if (!owner.trackpad.isPanelTouching()) {
			InputEventHelper.sendMouseEvent(5, (int) this.owner.cursorX, (int) this.owner.cursorY, 0);
			InputEventHelper.sendMouseEvent(6, (int) this.owner.cursorX, (int) this.owner.cursorY, 0);

			try {
				// Blocks the calling thread for 50 ms between the first and second pair; an
				// interrupt only ends the wait early.
				Thread.sleep(50);
			} catch (Exception ignored) {
			}

			InputEventHelper.sendMouseEvent(5, (int) this.owner.cursorX, (int) this.owner.cursorY, 0);
			InputEventHelper.sendMouseEvent(6, (int) this.owner.cursorX, (int) this.owner.cursorY, 0);
			if (owner.mServerInfo.getType() == 3) {
				InputEventHelper.sendMouseEvent(5, (int) this.owner.cursorX, (int) this.owner.cursorY, 0);
				InputEventHelper.sendMouseEvent(6, (int) this.owner.cursorX, (int) this.owner.cursorY, 0);
			}
			owner.trackpad.sendZoomedEvent((int) this.owner.cursorX, (int) this.owner.cursorY);
		}
		return true;
	}

}
