/*
 * Forwards raw multi-touch to the remote side as indexed mouse events, giving each finger a slot
 * number from 0 to 31 that the input helper receives as its index. DOWN and MOVE send code 16 for
 * each mapped pointer and UP sends code 17. The pointerIndexMap shared across calls keeps one
 * finger's events on one slot even as Android's pointer indices shift. Pointers that never got a
 * slot are ignored by every later case.
 */
package com.galsario.remote.session.gesture;

import android.view.MotionEvent;
import android.view.View;

import com.galsario.remote.utils.InputEventHelper;
import com.galsario.remote.utils.StLogger;

import java.util.Hashtable;

public class MetroOnTouchListener implements View.OnTouchListener {

    private static final StLogger logger = StLogger.instance("ST-View", 3);
    /**
     * Pointer id to slot; a slot stays taken until that pointer's UP, or a CANCEL, removes it.
     */
    private Hashtable<Integer, Integer> pointerIndexMap = new Hashtable<Integer, Integer>();

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {

        int pointerCount = motionEvent.getPointerCount();

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {

                int actionIndex = motionEvent.getActionIndex();
                int pointerId = motionEvent.getPointerId(actionIndex);

                if (logger.vable())
                    logger.v("MetroOnGestureListener::onTouch DOWN actionIndex:" + actionIndex + " pointerId:" + pointerId +
                            " pointerIndex:" + motionEvent.findPointerIndex(pointerId));

                // A pointer id that already holds a slot is not assigned again, so a repeated DOWN
                // for it sends nothing.
                if (!pointerIndexMap.containsKey(pointerId)) {
                    // assign the lowest free index (0..31) to the new pointer
                    for (int i = 0; i < 32; i++) {
                        // Hashtable.contains tests values, not keys, so this finds the first slot
                        // no live pointer holds; with ids 0 and 1 on slots 0 and 1, lifting id 0
                        // frees slot 0 and the next new finger takes it. If all 32 slots are in
                        // use, the finger gets no slot and no event.
                        if (!pointerIndexMap.contains(i)) {
                            pointerIndexMap.put(pointerId, i);
                            sendMouseEvent(motionEvent.getX(actionIndex), motionEvent.getY(actionIndex), 16, i);
                            break;
                        }
                    }
                }
            }
            break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {

                int actionIndex = motionEvent.getActionIndex();
                int pointerId = motionEvent.getPointerId(actionIndex);

                if (logger.vable())
                    logger.v("MetroOnGestureListener::onTouch UP actionIndex:" + actionIndex + " pointerId:" + pointerId +
                            " pointerIndex:" + motionEvent.findPointerIndex(pointerId));

                if (pointerIndexMap.containsKey(pointerId)) {
                    int pointerIndex = pointerIndexMap.get(pointerId);
                    sendMouseEvent(motionEvent.getX(actionIndex), motionEvent.getY(actionIndex), 17, pointerIndex);
                    // Removing only after the UP event is sent lets that event still carry the
                    // slot.
                    pointerIndexMap.remove(pointerId);
                }
            }
            break;

            case MotionEvent.ACTION_MOVE: {

                int actionIndex = motionEvent.getActionIndex();

                if (logger.vable())
                    logger.v("MetroOnGestureListener::onTouch MOVE actionIndex:" + actionIndex + " pointerId:" + motionEvent.getPointerId(actionIndex) +
                            " pointerIndex:" + motionEvent.findPointerIndex(motionEvent.getPointerId(motionEvent.getActionIndex())));

                // Reports every mapped pointer, not just the one at the action index, because one
                // MOVE carries the positions of all fingers.
                for (int index = 0; index < pointerCount; index++) {
                    int pointerId = motionEvent.getPointerId(index);
                    if (pointerIndexMap.containsKey(pointerId)) {
                        int pointerIndex = pointerIndexMap.get(pointerId);
                        sendMouseEvent(motionEvent.getX(index), motionEvent.getY(index), 16, pointerIndex);
                    }
                }
            }
            break;

            // Every mapped pointer is lifted in its slot and all slots are released.
            case MotionEvent.ACTION_CANCEL: {

                // Logged at error level on every cancel, with no verbose check.
                logger.e("MetroOnGestureListener::onTouch CANCEL actionIndex:" + motionEvent.getActionIndex() +
                        " pointerId:" + motionEvent.getPointerId(motionEvent.getActionIndex()) +
                        " pointerIndex:" + motionEvent.findPointerIndex(motionEvent.getPointerId(motionEvent.getActionIndex())));

                for (int index = 0; index < pointerCount; index++) {
                    int pointerId = motionEvent.getPointerId(index);
                    if (pointerIndexMap.containsKey(pointerId)) {
                        int pointerIndex = pointerIndexMap.get(pointerId);
                        sendMouseEvent(motionEvent.getX(index), motionEvent.getY(index), 17, pointerIndex);
                    }
                }
                pointerIndexMap.clear();
            }
            break;
        }
        // Consumes every event, including masked actions that no case handles.
        return true;
    }

    public void sendMouseEvent(float x, float y, int event, int index) {
        if (logger.vable())
            logger.v("MetroOnGestureListener::sendMouseEvent x:" + x + " y:" + y + " action:" + event + " index:" + index);
        // Coordinates are truncated to whole pixels, so 10.9 is sent as 10.
        InputEventHelper.sendMouseEvent(event, (int)x, (int)y, index);
    }
}
