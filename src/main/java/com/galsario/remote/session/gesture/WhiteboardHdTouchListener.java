/*
 * Turns single-finger taps, secondary taps and drags on the whiteboard into mouse codes through
 * the input helper, and mirrors each one as a touch dispatched through the whiteboard listener. A
 * drag runs onDragStart, then onDrag for each move, then onDragEnd. Between these calls, inside,
 * lastX and lastY carry state so that moveCursor can notice when the finger crosses the edge of
 * the scaled video.
 */
package com.galsario.remote.session.gesture;

import android.view.MotionEvent;

import com.galsario.remote.gesture.TouchGestureListener;
import com.galsario.remote.utils.InputEventHelper;

public class WhiteboardHdTouchListener extends TouchGestureListener {

    final WhiteboardHdOnGestureListener listener;
    private boolean inside;
    private float lastX;
    private float lastY;

    public WhiteboardHdTouchListener(WhiteboardHdOnGestureListener listener){
        this.listener = listener;
    }

    @Override
    public boolean onSecondaryTap(MotionEvent event) {

        InputEventHelper.sendMouseEvent(8, (int) event.getX(), (int) event.getY(), 0);
        InputEventHelper.sendMouseEvent(9, (int) event.getX(), (int) event.getY(), 0);

        listener.dispatchTouch(MotionEvent.ACTION_DOWN, event);
        listener.dispatchTouch(MotionEvent.ACTION_UP, event);


        return true;
    }

    @Override
    public boolean onSingleTapDown(MotionEvent event) {

        boolean result = true;

        // Returning false for a down with more than one pointer keeps multi-finger touches from
        // being claimed as taps.
        if (event.getPointerCount() > 1){
            if (WhiteboardHdOnGestureListener.logger.dable()) WhiteboardHdOnGestureListener.logger.d("TouchSupport::onSingleTapDown MULTI");
            result = false;
        }

        return result;
    }

    @Override
    public boolean onPress(MotionEvent event){
        return true;
    }

    @Override
    public boolean onSingleTapDownToUp(MotionEvent event) {

        boolean result = false;

        // A multi-pointer tap sends nothing and returns false.
        if (event.getPointerCount() > 1){
            if (WhiteboardHdOnGestureListener.logger.dable()) WhiteboardHdOnGestureListener.logger.d("TouchSupport::onSingleTapDownToUp MULTI");
        }
        else {

            InputEventHelper.sendMouseEvent(5, (int) event.getX(), (int) event.getY(), 0);
            InputEventHelper.sendMouseEvent(6, (int) event.getX(), (int) event.getY(), 0);

            listener.dispatchTouch(MotionEvent.ACTION_DOWN, event);
            listener.dispatchTouch(MotionEvent.ACTION_UP, event);

            listener.setLastFocusPoint(event.getX(), event.getY());

            if (listener.gestureLocked && listener.zoomControl.getZoomState().isOutsideScaledVideo(event.getX(), event.getY()))
                listener.sendPanModeMessage(true);

            result = true;
        }
        return result;
    }

    @Override
    public boolean onDragStart(MotionEvent event) {

        // Resetting inside to false means a drag that starts inside the video counts as a crossing
        // on its first move: starting at (100,100) and moving to (105,100) sends code 6 at
        // (100,100).
        inside = false;
        lastX = event.getX();
        lastY = event.getY();

        InputEventHelper.sendMouseEvent(5, (int) event.getX(), (int) event.getY(), 0);
        listener.dispatchTouch(MotionEvent.ACTION_DOWN, event);
        return true;
    }

    @Override
    public boolean onDrag(MotionEvent event, int pointerCount, int state) {


        // Batched historical points go through moveCursor oldest first, then the current point, so
        // a crossing that appears only in a batched sample is still seen.
        for(int index = 0; index < event.getHistorySize(); index ++)
        {
            moveCursor(event.getHistoricalX(index), event.getHistoricalY(index));
        }

        moveCursor(event.getX(), event.getY());

        listener.dispatchTouch(MotionEvent.ACTION_MOVE, event);
        return true;
    }

    @Override
    public boolean onDragEnd(MotionEvent event) {
   
        InputEventHelper.sendMouseEvent(6, (int) event.getX(), (int) event.getY(), 0);
        listener.dispatchTouch(MotionEvent.ACTION_UP, event);
        return true;
    }

    public void moveCursor(float x, float y){

        // Crossing inward sends code 6 at the previous point, and crossing outward sends code 5 at
        // the new point; every point outside the video also sends code 10.
        boolean nowInside = !listener.zoomControl.getZoomState().isOutsideScaledVideo(x, y);

        if(nowInside != inside){

            if(nowInside) {
                InputEventHelper.sendMouseEvent(6, (int) lastX, (int) lastY, 0);

            }else{
                InputEventHelper.sendMouseEvent(5, (int) x, (int) y, 0);
            }
            inside = nowInside;
        }

        lastX = x;
        lastY = y;

        if(!nowInside){
            InputEventHelper.sendMouseEvent(10, (int) x, (int) y, 0);
        }
    }
}
