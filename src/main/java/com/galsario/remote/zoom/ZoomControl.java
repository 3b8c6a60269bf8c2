package com.galsario.remote.zoom;

import android.graphics.PointF;
import android.util.SparseIntArray;

import com.galsario.remote.hotkey.PointerPosition;

import com.galsario.remote.utils.StLogger;

import java.util.Observer;

/**
 * Ties a ZoomState to a ZoomPolicyFactory built from this control; every call forwards to that state, and
 * bottom paddings from several views are summed before being handed on.
 */
public class ZoomControl {
    /**
     * How the offset follows a bottom padding change: UP lifts the image above it, DOWN lets it
     * drop back, UNDEFINED only clamps.
     */
    public enum AutoPanMode {
        UNDEFINED, UP, DOWN
    }

    private static final StLogger logger = StLogger.instance("ST-Video", 3);
    private final ZoomState zoomState;
    /**
     * Bottom padding per view id; the state only ever sees the sum, so a view updating its own
     * value replaces rather than adds.
     */
    private final SparseIntArray paddingBottoms = new SparseIntArray();

    public ZoomControl(boolean enabled) {
        zoomState = new ZoomState(new ZoomPolicyFactory(this, enabled));
    }

    public ZoomState getZoomState() {
        return zoomState;
    }

    public void setSurfaceSize(int width, int height) {
        zoomState.setSurfaceSize(width, height);
    }

    public void setVideoSize(int width, int height) {
        zoomState.setVideoSize(width, height);
    }

    public void setEnabled(boolean enabled) {
        zoomState.setEnabled(enabled);
    }

    public void setZoomPolicyFactory(ZoomState.ZoomPolicyFactory zoomPolicyFactory) {
        zoomState.setZoomPolicyFactory(zoomPolicyFactory);
    }

    public ZoomState.ZoomPolicyFactory getZoomPolicyFactory() {
        return zoomState.getZoomPolicyFactory();
    }

    public void zoomAt(float factor, float excX, float excY) {
        if (!zoomState.isEnabled()) {
            if (logger.wable())
                logger.w("ZoomControl::zoom zooming support disabled");

            return;
        }

        if (logger.vable()) {
            logger.v("ZoomControl::zoom f:" + factor + " x:" + excX + " y:" + excY);
        }

        // Old and new zoom are both needed: setZoom clamps to [minZoom, maxZoom], so the applied
        // ratio can differ from the requested factor.
        final float oz = zoomState.getZoom();
        final float z = zoomState.setZoom(factor, false);
        // Relative growth, e.g. oz=2, z=3 gives 0.5; a point 100px right of the image origin then
        // moves 50px, so the offset is shifted back by that to keep the point under the finger.
        final float scale = (z - oz) / oz;

        // Distance from the image's top-left to the focus point, scaled by the growth; truncated
        // to int below.
        final float dx = ((excX - zoomState.getOffsetLeft()) * scale);
        final float dy = ((excY - zoomState.getOffsetTop()) * scale);

        if (logger.vable()) {
            logger.v("ZoomControl::zoom oldZoom:" + oz + " newZoom:" + z);
        }

        if (logger.vable()) {
            logger.v("ZoomControl::zoom scale:" + scale + " dx:" + dx + " dy:" + dy);
        }

        if (dx != 0 || dy != 0) {
            final int left = zoomState.getOffsetLeft() - (int) dx;
            final int top = zoomState.getOffsetTop() - (int) dy;
            // Notification is deferred so a zoom and its offset change reach observers as one
            // update via notifyIfChanged.
            zoomState.setOffset(left, top, false);
        }

        zoomState.notifyIfChanged();
    }

    /**
     * Zooms to the given factor around the last pointer position, or back to the policy's fit when
     * already at or above it.
     */
    public void toggleZoomState(float zoom) {
        if (zoomState.getZoom() < zoom) {
            PointF p = PointerPosition.getInstance().getPosition();
            PointF v = (p != null) ? zoomState.toViewPoint(p.x, p.y) : new PointF();
            zoomAt(zoom, v.x, v.y);
        } else {
            applyPolicy();
        }
    }

    public void pan(float dx, float dy) {
        if (logger.vable()) {
            logger.v("ZoomControl::pan dx:" + dx + " dy:" + dy);
        }

        // Offset moves opposite to the drag value; setOffset clamps the result and notifies
        // immediately.
        if (dx != 0 || dy != 0) {
            final int left = zoomState.getOffsetLeft() - (int) dx;
            final int top = zoomState.getOffsetTop() - (int) dy;
            zoomState.setOffset(left, top, true);
        }
    }

    public void setPaddingBottom(int viewId, int paddingBottom, AutoPanMode mode) {
        if (logger.vable()) {
            logger.v("ZoomControl::setPaddingBottom viewId:" + viewId + " bottom:" + paddingBottom + " mode:" + mode);
        }
        // Replaces any earlier value for the same viewId, so repeated calls do not accumulate.
        paddingBottoms.put(viewId, paddingBottom);

        int acc = 0;
        // An empty map cannot occur here because put runs first; the sum is always at least this
        // view's value.
        for (int i = 0; i < paddingBottoms.size(); i++) {
            acc += paddingBottoms.get(paddingBottoms.keyAt(i));
        }

        zoomState.setPaddingBottom(acc, mode);
    }

    /**
     * apply a zoom policy for the <code>zoomState</code>
     */
    public void applyPolicy() {
        zoomState.applyPolicy();
    }

    public int getPaddingTop() {
        return zoomState.getPaddingTop();
    }

    public int getPaddingBottom() {
        return zoomState.getPaddingBottom();
    }

    public int getPaddingLeft() {
        return zoomState.getPaddingLeft();
    }

    public int getPaddingRight() {
        return zoomState.getPaddingRight();
    }

    /**
     * delete all observers of the {@link #zoomState} and add the <code>observer</code>
     * to the {@link #zoomState}. This method is a helper method to make sure only one
     * registered Observer inside {@link #zoomState}.
     */
    public void replaceObserver(Observer observer) {
        zoomState.deleteObservers();
        zoomState.addObserver(observer);
    }

    public void addObserver(Observer observer) {
        zoomState.addObserver(observer);
    }

    public void removeObserver(Observer observer) {
        zoomState.deleteObserver(observer);
    }
}
