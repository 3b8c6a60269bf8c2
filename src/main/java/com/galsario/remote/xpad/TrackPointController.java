/*
 * Drives a TrackPointActor from the finger's offset from the pad centre, converted to dp, while
 * the nub follows that same offset in pixels with no limit on its distance.
 */
package com.galsario.remote.xpad;

import android.view.MotionEvent;
import android.view.View;

import com.galsario.remote.xpad.profile.dao.TrackPointInfo;
import com.galsario.remote.xpad.view.CirclePadView;

/**
 * Track point widget: the finger's offset from the centre, in dp, goes to a TrackPointActor, and
 * lifting the finger sends the centre position, which ends the movement.
 */
public class TrackPointController extends WidgetBase<CirclePadView, TrackPointInfo> {

    private TrackPointActor actor;

    @Override
    protected CirclePadView createView(TrackPointInfo info) {
        actor = new TrackPointActor(getContext(), info);
        CirclePadView v = new CirclePadView(getContext().getContext());
        v.setSkin(getDrawableByName(info.getBackgroundUp()), dpToPx(info.getPadRadius()),
                getDrawableByName(info.getForegroundUp()), dpToPx(info.getNubRadius()));
        return v;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE: {
            // Offsets are pixels from the view's centre: a touch at (150, 40) on a 200 by 200 view
            // gives (50, -60).
            float dx = event.getX() - v.getWidth() / 2f;
            float dy = event.getY() - v.getHeight() / 2f;
            actor.setPosition(pxToDp(dx), pxToDp(dy));
            getView().setNubOffset(dx, dy);
            break;
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Lifting or cancelling centres both the actor and the nub.
            actor.setPosition(0, 0);
            getView().setNubOffset(0, 0);
            break;
        default:
            break;
        }
        return true;
    }
}
