/*
 * Holds the zoom level, the surface position of the scaled video's top-left corner, the surface
 * and video sizes and the paddings, and tells Observable observers when these change. A size
 * change reruns the policy from the factory, and that policy writes min zoom, zoom and offset back
 * through this object. setZoom clamps its input to the zoom limits, and setOffset clamps its input
 * to a range set by the sizes and paddings. Both either notify at once or leave the changed flag
 * for notifyIfChanged, so a caller can send one notification for a zoom and offset update
 * together.
 */
package com.galsario.remote.zoom;

import android.graphics.PointF;

import com.galsario.remote.utils.StLogger;

import java.util.Observable;

/**
 * Contains all of information related to the current zoom level and panning
 * of the image.
 * <p>
 * When changes has been made in any zoom properties this class notifies all of the
 * observers of this state.
 */
public class ZoomState extends Observable {
    /**
     * Called by applyPolicy with the current sizes; an implementation sets min zoom, zoom and
     * offset on the given state itself.
     */
    public interface ZoomPolicy {
        void apply(ZoomState state, int surfaceWidth, int surfaceHeight, int videoWidth, int videoHeight);
    }

    /**
     * create is called on every applyPolicy, and the returned policy is not kept.
     */
    public interface ZoomPolicyFactory {
        ZoomPolicy create();
    }

    private static final StLogger logger = StLogger.instance("ST-Video", 3);
    /**
     * Scale from video pixels to surface pixels: a view point is the video point times zoom, plus
     * the offset.
     */
    private float zoom;
    private float maxZoom;
    private float minZoom;
    private int videoWidth;
    private int videoHeight;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Negative when the scaled video overflows the surface and has been panned.
     */
    private int offsetTop;
    private int offsetLeft;
    /**
     * These margins narrow the offset range in setOffset; only setPaddingBottom changes them, and
     * it resets the other three to zero.
     */
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int paddingLeft;
    /**
     * Read by callers and policies; no method of this class checks it.
     */
    private boolean enabled;
    private ZoomPolicyFactory zoomPolicyFactory;

    public ZoomState(ZoomPolicyFactory factory) {
        this.enabled = true;
        this.maxZoom = 10;
        this.minZoom = 1;
        this.zoom = 1;
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.surfaceWidth = 0;
        this.surfaceHeight = 0;
        this.offsetTop = 0;
        this.offsetLeft = 0;
        this.paddingTop = 0;
        this.paddingRight = 0;
        this.paddingBottom = 0;
        this.paddingLeft = 0;

        // The factory is first used when a size change calls applyPolicy, so it must be non-null
        // by then.
        setZoomPolicyFactory(factory);
    }

    /**
     * Apply a policy defined by the <code>zoomPolicyFactory</code>
     * and notify any <code>observer</code> attached to this state
     */
    public void applyPolicy() {
        // The notify below fires even when the policy changed nothing or failed, so observers
        // always hear of a size change.
        zoomPolicyFactory.create().apply(this, surfaceWidth, surfaceHeight, videoWidth, videoHeight);
        setChanged();
        notifyObservers();
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoomPolicyFactory(ZoomPolicyFactory zoomPolicyFactory) {
        this.zoomPolicyFactory = zoomPolicyFactory;
    }

    public ZoomPolicyFactory getZoomPolicyFactory() {
        return zoomPolicyFactory;
    }

    /**
     * Set a new zoom level. Zooming is limited to a minimum and
     * maximum zoom levels. Limit are defined by parameters {@link #minZoom} and {@link #maxZoom}
     *
     * @param f           new zoom level
     * @param isAutoNotify notification of the state change will be include if true
     * @return new zoom level - which may be limited
     */
    public float setZoom(float f, boolean isAutoNotify) {
        final float zoom = this.zoom;
        // The max is applied last, so minZoom wins if it ever exceeds maxZoom. Example: with
        // limits 0.5 and 10, f = 12 gives 10 and f = 0.2 gives 0.5.
        this.zoom = Math.min(maxZoom, f);
        this.zoom = Math.max(minZoom, this.zoom);

        if (logger.vable())
            logger.v("ZoomState::setZoom z:" + f +
                    " isAutoNotify:" + isAutoNotify +
                    " zoom:" + this.zoom +
                    " oz:" + zoom);

        // An unchanged value leaves the changed flag alone, so a later notifyIfChanged fires only
        // for other changes.
        if (zoom == this.zoom)
            return this.zoom;

        // Without auto-notify the flag stays set until notifyIfChanged or another notify clears
        // it.
        setChanged();
        if (isAutoNotify) {
            notifyObservers();
        }

        return this.zoom;
    }

    /**
     * Set a new video frame size and notify all of
     * the observers attached
     *
     * @param w new width
     * @param h new height
     */
    public void setVideoSize(int w, int h) {
        if (logger.vable())
            logger.v("ZoomState::setVideoSize width:" + w + " height:" + h);

        videoWidth = w;
        videoHeight = h;

        applyPolicy();
    }

    /**
     * Set new surface size and notify all of
     * the observers attached
     *
     * @param w new width
     * @param h new height
     */
    public void setSurfaceSize(int w, int h) {
        if (logger.vable())
            logger.v("ZoomState::setSurfaceSize width:" + w + " height:" + h);
        surfaceWidth = w;
        surfaceHeight = h;

        applyPolicy();
    }

    /**
     * Set an offset relative to the view and notify all of
     * the observers attached
     *
     * @param x new x coordinate of the top-left
     * @param y new y coordinate of the top-left
     */
    public void setOffset(int x, int y, boolean isAutoNotify) {
        if (logger.vable())
            logger.v("ZoomState::setOffset left:" + x +
                    " top:" + y +
                    " isAutoNotify:" + isAutoNotify
            );

        // x_max is the offset at which the scaled video's right edge meets the surface's right
        // edge; it is negative when the video is wider than the surface.
        final int x_max = this.surfaceWidth - (int) (this.videoWidth * this.zoom);
        final int y_max = this.surfaceHeight - (int) (this.videoHeight * this.zoom);

        if (logger.vable())
            logger.v("ZoomState::setOffset boundaryX:" + x_max +
                    " boundaryY:" + y_max +
                    " zoom:" + this.zoom
            );

        final int x_min = 0;
        final int y_min = 0;

        // Ordering the two limits gives a valid range whether the video is larger than the surface
        // (x_max below 0) or smaller.
        int x_bound_min = Math.min(x_min + paddingLeft, x_max - paddingRight);
        int x_bound_max = Math.max(x_min + paddingLeft, x_max - paddingRight);
        int y_bound_min = Math.min(y_min + paddingTop, y_max - paddingBottom);
        int y_bound_max = Math.max(y_min + paddingTop, y_max - paddingBottom);

        if (logger.vable())
            logger.v("ZoomState::setOffset borderLeft:" + x_bound_min +
                    " borderRight:" + x_bound_max +
                    " borderTop:" + y_bound_min +
                    " borderBottom:" + y_bound_max
            );

        // These four lines clamp x and y into their ranges, and the results end up in the
        // _bound_max variables. Example: surface 1000, video width 1500, zoom 1, no padding gives
        // the range [-500, 0]; x = 50 becomes 0, x = -700 becomes -500 and x = -200 stays -200.
        if (x >= x_bound_min) x_bound_min = x;
        if (x_bound_min <= x_bound_max) x_bound_max = x_bound_min;
        if (y >= y_bound_min) y_bound_min = y;
        if (y_bound_min <= y_bound_max) y_bound_max = y_bound_min;

        if (logger.vable())
            logger.v("ZoomState::setOffset final left:" + x_bound_max +
                    " top:" + y_bound_max);

        // Only an actual move sets the changed flag.
        if (this.offsetLeft != x_bound_max || this.offsetTop != y_bound_max) {
            this.offsetLeft = x_bound_max;
            this.offsetTop = y_bound_max;

            setChanged();
            if (isAutoNotify) {
                notifyObservers();
            }
        }
    }

    public void setPaddingBottom(int bottom, ZoomControl.AutoPanMode mode) {
        if (logger.vable())
            logger.v("ZoomState::setPadding " +
                    "bottom:" + bottom +
                    " mode:" + mode);

        this.paddingTop = 0;
        this.paddingRight = 0;
        this.paddingBottom = bottom;
        this.paddingLeft = 0;

        int tOffset = this.offsetTop;
        // Gap between the video's bottom edge and the surface bottom; it is zero or negative when
        // the video reaches or passes that edge.
        int spaceBottom = this.surfaceHeight - this.offsetTop - (int)(this.videoHeight * this.zoom);
        switch (mode) {
            case UP:
                // Example: surface 800, video 600, zoom 1, offsetTop 150, padding 100 give a gap
                // of 50, which is below 100, so tOffset = 800 - 100 - 600 = 100 and the video sits
                // just above the padding.
                if (spaceBottom > 0) {
                    if (spaceBottom < this.paddingBottom) {
                        tOffset = this.surfaceHeight - this.paddingBottom - (int) (this.videoHeight * this.zoom);
                    }
                } else {
                    // The video already reaches the bottom, so it moves up by the whole padding
                    // and setOffset then clamps it.
                    tOffset -= this.paddingBottom;
                }
                break;
            case DOWN:
                // Only a video panned upward (negative top) whose gap now exceeds the padding
                // drops back to rest on the padding, and never lower than top 0.
                if (spaceBottom > this.paddingBottom
                        && tOffset < 0) {
                    tOffset = Math.min(this.surfaceHeight
                            - this.paddingBottom
                            - (int) (this.videoHeight * this.zoom), 0);
                }
                break;
        }

        // setOffset applies the new padding to the range, so UNDEFINED, which keeps tOffset, still
        // re-clamps; a null mode throws NullPointerException in the switch.
        setOffset(this.offsetLeft, tOffset, true);
    }

    public int getSpaceBelow() {
        // Same gap as spaceBottom in setPaddingBottom; negative when the video extends below the
        // surface.
        return this.surfaceHeight - (int) (videoHeight * this.zoom) - this.offsetTop;
    }

    public int getSpaceRight() {
        return this.surfaceWidth - (int) (videoWidth * this.zoom) - this.offsetLeft;
    }

    /**
     * Takes video coordinates; points on the edges count as inside.
     */
    public boolean isOutsideVideo(float x, float y) {
        return x < 0
                || x > this.videoWidth
                || y < 0
                || y > this.videoHeight;
    }

    public boolean isOutsideScaledVideo(float x, float y) {
        // Maps a view point to video coordinates with the same formula as toVideoPoint, then
        // applies the same bounds test.
        final float tx = (x - this.offsetLeft) / this.zoom;
        final float ty = (y - this.offsetTop) / this.zoom;

        return tx < 0
                || tx > this.videoWidth
                || ty < 0
                || ty > this.videoHeight;
    }

    public PointF toClampedVideoPoint(float x, float y) {
        PointF p = toVideoPoint(x, y);
        // Out-of-range values are pulled one pixel inside the frame: -5 becomes 1 and videoWidth +
        // 3 becomes videoWidth - 1, while 0 and videoWidth stay as they are.
        if (p.x < 0) {
            p.x = 1;
        }

        if (p.x > this.videoWidth) {
            p.x = this.videoWidth - 1;
        }

        if (p.y < 0) {
            p.y = 1;
        }

        if (p.y > this.videoHeight) {
            p.y = this.videoHeight - 1;
        }

        return p;
    }

    public PointF toVideoPoint(float x, float y) {
        final PointF p = new PointF();
        // Inverse of toViewPoint. Example: zoom 2 and offsetLeft -100 map view x 300 to (300 +
        // 100) / 2 = 200.
        p.x = (x - this.offsetLeft) / this.zoom;
        p.y = (y - this.offsetTop) / this.zoom;
        return p;
    }

    public PointF toViewPoint(float x, float y) {
        final PointF p = new PointF();
        // Example: zoom 2 and offsetLeft -100 map video x 200 to 300.
        p.x = x * this.zoom + this.offsetLeft;
        p.y = y * this.zoom + this.offsetTop;
        return p;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getOffsetTop() {
        return offsetTop;
    }

    public int getOffsetLeft() {
        return offsetLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setMinZoom(float minZoom) {
        // The current zoom is not re-clamped here; the policies call this before setZoom so the
        // new limit takes effect there.
        this.minZoom = minZoom;
    }

    public void notifyIfChanged() {
        // Sends a notification held back by setZoom or setOffset calls without auto-notify;
        // notifyObservers clears the flag.
        if (hasChanged()) {
            notifyObservers();
        }
    }
}
