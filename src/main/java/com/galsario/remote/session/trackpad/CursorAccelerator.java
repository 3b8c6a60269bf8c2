/*
 * Turns touch movement on a view into per-axis speed and acceleration figures, and scales cursor
 * deltas with them. onTouch resets the tracking state on ACTION_DOWN and hands each ACTION_MOVE to
 * onMove. onMove updates direction, direction-change flags, speed and acceleration for both axes.
 * accelerate reads that shared state, so its result reflects the most recent move event seen by
 * onTouch. onTouch always returns false, so the view's other touch handling still receives the
 * events.
 */
package com.galsario.remote.session.trackpad;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.galsario.remote.utils.StLogger;

public class CursorAccelerator implements View.OnTouchListener {
	enum MOVEDIRECTION {
		NOTMOVE, FORWARD, BACKWARD
	}

	private final StLogger logger = StLogger.instance("ST-View", 4);

	private PointF lastPoint 		= new PointF(); // last touch position
	private long lastEventTime 		= 0;
	private float xAcceleration 	= 0;
	private float yAcceleration 	= 0;
	private float lastXSpeed 		= 0;
	private float lastYSpeed 		= 0;
	private MOVEDIRECTION xDirection 			= MOVEDIRECTION.NOTMOVE;
	private MOVEDIRECTION yDirection 			= MOVEDIRECTION.NOTMOVE;
	private boolean xDirectionChanged			= false;
	private boolean yDirectionChanged			= false;

	private float moveThreshold					= 0.1f;  // 0.1 pixel threshold for detecting a move direction

	public CursorAccelerator(Context context){
		if (logger.vable())
			logger.v("CursorAccelerator::constructor");
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// init last point
				lastPoint.set(motionEvent.getX(), motionEvent.getY());
				lastEventTime = motionEvent.getEventTime();
				// Zeroing the speeds means the first move after a press measures acceleration from
				// rest. Setting direction to NOTMOVE makes any first move beyond the threshold
				// count as a direction change.
				lastYSpeed = lastXSpeed = 0;
				yAcceleration = xAcceleration = 0;
				yDirection = xDirection = MOVEDIRECTION.NOTMOVE;
		    	break;
			}

			case MotionEvent.ACTION_MOVE: {
				onMove(motionEvent.getEventTime(), motionEvent.getX(), motionEvent.getY());
				break;
			}
		}

		return false;
	}

	/**
	 * Only positive acceleration boosts a delta; slowing down clamps to 0, which leaves the plain
	 * sensitivity-scaled delta.
	 */
	private float getXAcceleration() {
		return (xAcceleration > 0 ? xAcceleration : 0);
	}

	private float getYAcceleration() {
		return (yAcceleration > 0 ? yAcceleration : 0);
	}

	public float accelerate(float sensitivity, float acceleration, float delta, boolean bHorizontal){
		float accelaratedDelta = 1.0f;

		final boolean isDirectionChanged = bHorizontal ? xDirectionChanged : yDirectionChanged;
		// on a direction change with a noticeable delta, move by a single unit only
		final boolean isCloseMove = (delta > 0.01) || (delta < -0.01);
		// A reversal snaps the move to exactly one unit in the delta's sign, whatever the
		// sensitivity, e.g. delta -3.7 yields -1. Deltas within ±0.01 fall through to the scaling
		// branch.
		if (isDirectionChanged && isCloseMove) {
			if (delta > 0)
				accelaratedDelta = 1.0f;
			else
				accelaratedDelta = -1.0f;
		} else {
			float xyAcceleration;
			if (bHorizontal)
				xyAcceleration = getXAcceleration();
			else
				xyAcceleration = getYAcceleration();
			// Example: sensitivity 2, acceleration 0.5, axis acceleration 4 and delta 10 give 2 ×
			// (1 + 4 × 0.5) × 10 = 60.
			float delta_mod = 1.0f + xyAcceleration * acceleration;
			accelaratedDelta = sensitivity * delta_mod * delta;
		}

		return accelaratedDelta;
	}

	private void onMove(long currentEventTime, float absoluteX, float absoluteY) {
		float dx = absoluteX - lastPoint.x;

		// get xDirection
		MOVEDIRECTION xDirection_new = MOVEDIRECTION.NOTMOVE;
		if (dx > moveThreshold)
			xDirection_new = MOVEDIRECTION.FORWARD;
		else if (dx < -moveThreshold)
			xDirection_new = MOVEDIRECTION.BACKWARD;

		// check X direction changed
		if (xDirection_new != xDirection)
			xDirectionChanged = true;
		else
			xDirectionChanged = false;

		xDirection = xDirection_new;

		float absDx = Math.abs(dx);

		float dy = absoluteY - lastPoint.y;
		// get yDirection
		MOVEDIRECTION yDirection_new = MOVEDIRECTION.NOTMOVE;
		if (dy > moveThreshold)
			yDirection_new = MOVEDIRECTION.FORWARD;
		else if (dy < -moveThreshold)
			yDirection_new = MOVEDIRECTION.BACKWARD;

		// check Y direction changed
		if (yDirection_new != yDirection)
			yDirectionChanged = true;
		else
			yDirectionChanged = false;

		yDirection = yDirection_new;

		float absDy = Math.abs(dy);

		long elapsed = currentEventTime - lastEventTime;
		// Two events with the same timestamp are treated as 1 ms apart, which avoids a division by
		// zero in the speed calculation.
		if (elapsed == 0)
			elapsed = 1;

		float dt = (float)elapsed / 1000.0f;

		// Speeds are in pixels per second. For example, dx 5 over 10 ms is 500 px/s, and rising
		// from 200 px/s gives an acceleration of (500 − 200) / 1000 = 0.3.
		float xSpeed = absDx / dt;
		float ySpeed = absDy / dt;

		// finger move acceleration = final velocity (speed) - initial velocity (lastXSpeed) / 1000
		xAcceleration = (xSpeed - lastXSpeed) / 1000.0f;
		yAcceleration = (ySpeed - lastYSpeed) / 1000.0f;
		lastXSpeed = xSpeed;
		lastYSpeed = ySpeed;
		lastEventTime = currentEventTime;
		// Storing the point and time last means each move is measured against the previous event,
		// not against the initial press.
		lastPoint.set(absoluteX, absoluteY);
	}
}
