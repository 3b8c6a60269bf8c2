/*
 * Maps each orientation of a finger scroll to one of two outputs. When the whiteboard listener's
 * handlerSet flag is on, it sends a mode message to the listener; otherwise it sends a scroll
 * through the input helper.
 */
package com.galsario.remote.session.gesture;

import android.view.MotionEvent;

import com.galsario.remote.gesture.MultiGestureDetector;
import com.galsario.remote.utils.InputEventHelper;

class WhiteboardHdScrollListener implements MultiGestureDetector.OnFingerScrollListener
{
    final WhiteboardHdOnGestureListener listener;

    WhiteboardHdScrollListener(WhiteboardHdOnGestureListener listener){
        this.listener = listener;
    }

    @Override
    public void onScrollStarted(MotionEvent firstEvent) {

    }

    @Override
    public void onScroll(MotionEvent event, float distanceX, float distanceY, int orientation) {

        // Orientations 1 and 3 use only the vertical distance, and 2 and 4 only the horizontal
        // one; any other value does nothing.
        switch (orientation){

            case 1 :
                if(listener.handlerSet) listener.sendTapModeMessage(false);
                else InputEventHelper.sendScroll(0, (int) (distanceY));
                break;

            case 2:
                if(listener.handlerSet) listener.sendScrollModeMessage(true);
                else InputEventHelper.sendScroll((int) (distanceX), 0);
                break;

            case 3:
                if(listener.handlerSet) listener.sendTapModeMessage(true);
                else InputEventHelper.sendScroll(0, (int) (distanceY));
                break;

            case 4:
                if(listener.handlerSet) listener.sendScrollModeMessage(false);
                else InputEventHelper.sendScroll((int) (distanceX), 0);
                break;
        }
    }

    @Override
    public void onScrollEnded(MotionEvent last) {

    }

}
