/*
 * Keeps the current profile's widgets in a list and their views in a RelativeLayout that is added
 * to the frame as its first child. setProfile is the only path that fills the list. It tears down
 * the old widgets in stop, remove, detach order, gives the profile to the shared GamepadContext,
 * then builds each widget through GamepadUtil.createDevice. The other methods change the layer's
 * visibility or each widget view's alpha.
 */
package com.galsario.remote.xpad;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galsario.remote.xpad.profile.dao.ProfileInfo;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a profile: one widget per WidgetInfo, laid out in a layer at the bottom of the given frame.
 */
public class GamepadView {
    private final RelativeLayout widgetLayer;
    private final GamepadContext gamepadContext;
    private final List<WidgetBase> widgets = new ArrayList<WidgetBase>();

    public GamepadView(FrameLayout frame) {
        gamepadContext = new GamepadContext(frame.getContext());
        widgetLayer = new RelativeLayout(frame.getContext());
        // Index 0 puts the layer beneath the frame's other children, so it is drawn first.
        frame.addView(widgetLayer, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Stops and removes the widgets of the previous profile, then builds, attaches and starts one
     * widget per entry of the new profile; null only removes.
     */
    public void setProfile(ProfileInfo profile, float alpha) {
        for (WidgetBase w : widgets) {
            // Each old widget is stopped before its view leaves the layer and before it is
            // detached.
            w.stop(gamepadContext);
            widgetLayer.removeView(w.getView());
            w.detach();
        }
        widgets.clear();
        // The context gets the new profile, or null, before any widget is built from it.
        gamepadContext.setProfile(profile);
        if (profile == null) {
            return;
        }
        for (WidgetInfo info : profile.getWidgetList()) {
            WidgetBase w = GamepadUtil.createDevice(gamepadContext, info);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The widget fills in its own layout params before its view is added with them.
            w.layout(lp);
            w.getView().setAlpha(alpha);
            widgetLayer.addView(w.getView(), lp);
            widgets.add(w);
            // A widget starts only once its view is in the layer and it is in the list.
            w.start(gamepadContext);
        }
    }

    public void setWidgetsVisibility(int visibility) {
        widgetLayer.setVisibility(visibility);
    }

    /**
     * Only the current widgets change; widgets built later take the alpha given to setProfile.
     */
    public void setWidgetsAlpha(float alpha) {
        for (WidgetBase w : widgets) {
            w.getView().setAlpha(alpha);
        }
    }

    public int getVisibility() {
        return widgetLayer.getVisibility();
    }

    public boolean isShown() {
        return widgetLayer.isShown();
    }

    public void hide() {
        widgetLayer.setVisibility(View.GONE);
    }
}
