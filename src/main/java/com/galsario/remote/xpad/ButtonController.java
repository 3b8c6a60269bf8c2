/*
 * Turns touches on an image into press and release calls on one actor built from the button's list
 * of actions. createView builds that actor and the image, showState swaps the up and down skins,
 * and setPressed is the only method that changes the pressed flag, so the skin and the actor
 * always change together. Stopping the widget releases a button that is still held.
 */
package com.galsario.remote.xpad;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galsario.remote.xpad.actor.AbstractActor;
import com.galsario.remote.xpad.actor.GroupActor;
import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.ButtonInfo;

import java.util.List;

/**
 * Button widget: a touch presses the actor built from the button's actions and lifting the finger
 * releases it; in toggle mode each touch flips between pressed and released.
 */
public class ButtonController extends WidgetBase<ImageView, ButtonInfo> {

    private AbstractActor actor;
    private boolean pressed = false;

    @Override
    protected ImageView createView(ButtonInfo info) {
        AbstractActor.Factory factory = new ActorFactory(getContext());
        List<ActionInfo> actions = info.getActionList();
        AbstractActor[] actors = new AbstractActor[actions.size()];
        for (int i = 0; i < actors.length; i++) {
            actors[i] = factory.create(info.getTrigger(), actions.get(i), info.getRepeatPolicy());
        }
        // One action uses its actor directly; any other count, including zero, wraps the array in
        // a GroupActor.
        actor = (actors.length == 1) ? actors[0] : new GroupActor(actors);

        ImageView v = new ImageView(getContext().getContext());
        v.setScaleType(ImageView.ScaleType.FIT_XY);
        showState(v, false);
        return v;
    }

    private void showState(ImageView v, boolean down) {
        ButtonInfo info = getWidgetInfo();
        String fg = down ? info.getForegroundDown() : info.getForegroundUp();
        String bg = down ? info.getBackgroundDown() : info.getBackgroundUp();
        // A missing down foreground falls back to the up one, so a button with a single icon keeps
        // it while pressed; the background has no such fallback.
        v.setImageResource(getIntResource(fg != null ? fg : info.getForegroundUp()));
        int bgId = getResourceId(bg);
        v.setBackgroundResource(bgId);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // In toggle mode a touch on a pressed button releases it; every other touch presses.
            if (getWidgetInfo().getToggleMode() && pressed) {
                setPressed(false);
            } else {
                setPressed(true);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Outside toggle mode, lifting or cancelling releases the button; in toggle mode it
            // stays as the touch left it.
            if (!getWidgetInfo().getToggleMode()) {
                setPressed(false);
            }
            return true;
        // Every action returns true, so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        default:
            return true;
        }
    }

    private void setPressed(boolean down) {
        // A call with the current state does nothing, so this widget never sends the actor two
        // presses or two releases in a row.
        if (down == pressed) {
            return;
        }
        pressed = down;
        showState(getView(), down);
        if (down) {
            actor.press();
        } else {
            actor.release();
        }
    }

    @Override
    protected void onStop() {
        setPressed(false);
    }
}
