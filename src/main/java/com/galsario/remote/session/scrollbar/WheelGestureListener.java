/*
 * Turns touch gestures on a WheelView into wheel movement by writing the view's package-visible
 * fields and calling its scroll methods. In normal mode a drag scrolls by each event's distance.
 * In accelerate mode the drag length sets a step that a timer applies every 50 ms. A fling hands
 * the velocity to the view's Scroller and starts the view's handler loop.
 */
package com.galsario.remote.session.scrollbar;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.Timer;
import java.util.TimerTask;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
	final WheelView wheelView;
    WheelGestureListener(WheelView wheelView) {
    	this.wheelView = wheelView;
    }
	
	@Override
	public boolean onDown(MotionEvent e) {
		wheelView.showShadows = true;
		wheelView.invalidate();
		// A fresh Timer is made on each press; WheelView.onTouchEvent cancels it and clears it on
		// release.
		if(wheelView.scrollMode == WheelView.Mode.ACCELERATE)
		{
			wheelView.accelerateTimer = new Timer();
		}
		// A press during a fling stops the scroller and drops pending scroll messages, and reports
		// the event as handled.
		if(wheelView.scrolling){
			wheelView.scroller.forceFinished(true);
			wheelView.cancelScheduled();
			return true;
		}
		return false;
	}

	// orientation: 1 = vertical, 0 = horizontal
	@SuppressWarnings("deprecation")
    @Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		wheelView.startScrolling();
		if(wheelView.scrollMode == WheelView.Mode.NORMAL)
		{
			if(wheelView.orientation == 1)
				wheelView.scrollByPixels((int)-distanceY);
			else if(wheelView.orientation == 0)
				wheelView.scrollByPixels((int)-distanceX);
		}
		else if(wheelView.scrollMode == WheelView.Mode.ACCELERATE)
		{
			int distance =0;
			if(wheelView.orientation == 1)
				distance =(int)(e2.getY()-e1.getY());
			else if(wheelView.orientation == 0)
				distance =(int)(e2.getX()-e1.getX());
			// The step is the drag length in 30-pixel units, rounded: a 75 px drag gives 3, and a
			// drag the other way gives a negative step.
			wheelView.accelerateStep =Math.round(distance/30.0f);
			// Only one task is scheduled per press; later scroll events only change
			// accelerateStep, which the running task reads on each tick.
			if(wheelView.accelerateTask == null)
			{
				wheelView.accelerateTask = new TimerTask() {
					
					@Override
					public void run() {
						int scrollInterval =100;
						try{
							if(wheelView.orientation == 1)
								scrollInterval=(int)( wheelView.getHeight()/10.0f);
							else if(wheelView.orientation == 0)
								scrollInterval=(int)( wheelView.getWidth()/10.0f);
						}catch(ArithmeticException e){}
						// Each tick moves step times a tenth of the view's length: a height of 100
						// px with step 3 moves 30 px every 50 ms.
						wheelView.scrollByPixels(wheelView.accelerateStep*scrollInterval);
					}
				};
				wheelView.accelerateTimer.scheduleAtFixedRate(wheelView.accelerateTask, 0, 50);
			}
		}
		return false;
	}

	@SuppressWarnings("deprecation")
    @Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The fling starts at 0 and flingOffset is reset to match, so the view's handler turns
		// each new scroller position into a delta from the last one.
		wheelView.flingOffset=0;
		if(wheelView.orientation == 1)
			wheelView.scroller.fling(0, 0, 0, (int) -velocityY / 2, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
		else if(wheelView.orientation == 0)
			wheelView.scroller.fling(0,0, (int) -velocityX / 2, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
		wheelView.scheduleScroll(0);
		return false;
	}

}
