/*
 * Accepts a drag only when its local state is this view's own icon; on the drop it hands the drop
 * point, cut to whole pixels, to the listener set by setOnPositionUpdateListener, and with no
 * listener the drop is still consumed.
 */
package com.galsario.remote.xpad.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;

/**
 * Transparent drop target over the whole xpad area: a ProfileBarIcon dropped on it reports the
 * drop point to its position listener.
 */
class PositionView extends View {
    final ProfileBarIcon icon;
    private ProfileBarIcon.OnPositionUpdateListener listener;
    private int iconWidth;
    private int iconHeight;

    PositionView(ProfileBarIcon icon, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.icon = icon;
    }

    void setIconSize(int width, int height) {
        iconWidth = width;
        iconHeight = height;
    }

    void setOnPositionUpdateListener(ProfileBarIcon.OnPositionUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        switch (event.getAction()) {
        case DragEvent.ACTION_DRAG_STARTED:
            // Returning false here turns down the drag, so this view gets no further events, the
            // drop included, for a drag started by anything else.
            return event.getLocalState() == icon;
        case DragEvent.ACTION_DROP:
            if (listener != null) {
                // getX and getY are in this view's coordinates and the casts truncate, so a drop
                // at 12.7, 40.2 reports 12, 40.
                listener.onPositionUpdate((int) event.getX(), (int) event.getY());
            }
            return true;
        default:
            return true;
        }
    }
}
