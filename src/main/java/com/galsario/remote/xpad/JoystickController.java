package com.galsario.remote.xpad;

import android.view.MotionEvent;
import android.view.View;

import com.galsario.remote.xpad.profile.dao.JoystickInfo;
import com.galsario.remote.xpad.view.CirclePadView;

/**
 * Joystick widget: the finger's offset from the pad centre, in dp, drives a JoystickControl, and
 * the nub follows the finger up to its largest movable radius.
 */
public class JoystickController extends WidgetBase<CirclePadView, JoystickInfo> {

    private JoystickControl control;

    @Override
    protected CirclePadView createView(JoystickInfo info) {
        control = new JoystickControl(getContext(), info);
        CirclePadView v = new CirclePadView(getContext().getContext());
        v.setSkin(getDrawableByName(info.getBackgroundUp()), dpToPx(info.getPadRadius()),
                getDrawableByName(info.getForegroundUp()), dpToPx(info.getNubRadius()));
        return v;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float dx = 0;
        float dy = 0;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            // The offset is in dp, so the same finger distance means the same stick travel at any
            // density.
            dx = pxToDp(event.getX() - v.getWidth() / 2f);
            dy = pxToDp(event.getY() - v.getHeight() / 2f);
            break;
        // Up and cancel leave the offset at (0, 0), which recentres the stick.
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            break;
        default:
            // Other actions, such as extra pointers, change nothing.
            return true;
        }
        // The control gets the unclamped offset; only the drawn nub is limited below.
        control.setPosition(dx, dy);

        // The nub is drawn no further out than the largest movable radius.
        float max = getWidgetInfo().getNubMoveRadiusMax();
        float dist = (float) Math.sqrt(dx * dx + dy * dy);
        // A max of 0 or less means no limit. Because dist > max > 0 here, dist is never 0.
        // Example: max 40 and offset (60, 80), distance 100, give (24, 32).
        if (max > 0 && dist > max) {
            dx = dx * max / dist;
            dy = dy * max / dist;
        }
        getView().setNubOffset(dpToPx(dx), dpToPx(dy));
        return true;
    }

    @Override
    protected void onStop() {
        // Recentres the stick, so a stopped widget leaves no deflection behind.
        control.setPosition(0, 0);
    }
}
