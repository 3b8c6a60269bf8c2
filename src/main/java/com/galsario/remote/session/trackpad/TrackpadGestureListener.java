/*
 * Holds the trackpad cursor state shared by the tap, double-tap, zoom and scroll listeners it
 * creates, and hands those listeners to a GestureDetector in attachTo. The tap listeners record
 * touches in lastTouch and call moveCursor. moveCursor turns the finger delta into an accelerated
 * step and clamps it to the remote screen in video coordinates. Near a view edge it pans the
 * zoomed view instead of moving the cursor. The cursor position is kept in view pixels and pushed
 * to the trackpad overlay.
 */
package com.galsario.remote.session.trackpad;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.gesture.GestureDetector;
import com.galsario.remote.gesture.MultiGestureDetector;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.zoom.ZoomControl;
import com.galsario.remote.zoom.ZoomState;

public class TrackpadGestureListener {
	final StLogger log = StLogger.instance("ST-Trackpad", 3);
	final ServerInfoBean mServerInfo;
	Trackpad trackpad;
	ZoomControl zoomControl;
	private Handler handler;
	private final DisplayMetrics displayMetrics;
	/**
	 * Cursor position in view pixels, which the tap listeners use as the coordinates of outgoing
	 * mouse events; it starts at the screen center.
	 */
	float cursorX = -1;
	float cursorY = -1;

	/**
	 * Finger position of the previous event; moveCursor subtracts it, so callers must set it on
	 * touch down and after each move.
	 */
	PointF lastTouch = new PointF(-1, -1);

	private int surfaceWidth;
	private int surfaceHeight;

	private int mousePanelPadding = 0;

	private float accelerationX = 1.0f;
	private float accelerationY = 1.0f;

	public void setAccelerationX(float value) {
		accelerationX = value;
	}

	public void setAccelerationY(float value) {
		accelerationY = value;
	}

	/**
	 * @return the cursor X position
	 */
	public float getCursorX() {
		return cursorX;
	}

	/**
	 * @return the cursor Y position
	 */
	public float getCursorY() {
		return cursorY;
	}

	public void setMousePanelPadding(int value) {
		if (log.vable())
			log.v("TrackpadOnGestureListener::setMousePanelPadding value:" + value);
		mousePanelPadding = value;
	}

	public void resetCursor() {
		cursorX = surfaceWidth / 2;
		cursorY = surfaceHeight / 2;
		trackpad.setOverlayPosition((int) cursorX, (int) cursorY);
	}

	CursorAccelerator accelerator;

	void moveCursor(MotionEvent event) {
		float dx = event.getX() - lastTouch.x;
		float dy = event.getY() - lastTouch.y;

		// Panning starts only once the room left to the view edge in the direction of travel is
		// under a third of the surface size.
		float threshold = surfaceWidth / 3;
		float thresholdY = surfaceHeight / 3;

		dx = accelerator.accelerate(accelerationX, accelerationY, dx, true);
		dy = accelerator.accelerate(accelerationX, accelerationY, dy, false);

		float pvx = cursorX + dx, pvy = cursorY + dy;
		ZoomState zs = zoomControl.getZoomState();

		// Clamping the target in video coordinates keeps the cursor on the remote screen, e.g. a
		// 1920-wide server caps x at 1919; the clamped point is then mapped back to view pixels.
		PointF v = zs.toVideoPoint(pvx, pvy);

		if (v.x < 0)
			v.x = 0;
		if (v.x >= mServerInfo.getWidth())
			v.x = mServerInfo.getWidth() - 1;
		if (v.y < 0)
			v.y = 0;
		if (v.y >= mServerInfo.getHeight())
			v.y = mServerInfo.getHeight() - 1;
		PointF p = zs.toViewPoint(v.x, v.y);
		float scrollx = 0, scrolly = 0;
		float vpx = p.x, vpy = p.y;

		// adjust move point and offset from previous point
		float mx = vpx - cursorX;
		float my = vpy - cursorY;

		// align cursor to edge if moved near edge of surface
		if (cursorX + mx < 0)
			mx = -cursorX;
		if (cursorX + mx > surfaceWidth)
			mx = surfaceWidth - cursorX;

		if (cursorY + my < 0)
			my = -cursorY;
		if (cursorY + my > surfaceHeight)
			my = surfaceHeight - cursorY;

		// calculate space between last and current cursor position
		// fix it to screen right-bottom border that Trackpad overlay will be
		// located
		// and that affects the space for pan
		float tw = mx < 0 ? cursorX + mx : surfaceWidth - cursorX - mx;
		// tw and th are the view pixels left between the new cursor position and the edge it is
		// heading toward; the bottom edge leaves out mousePanelPadding.
		float th = my < 0 ? cursorY + my : surfaceHeight - mousePanelPadding - cursorY - my;

		PointF vp = zs.toVideoPoint(cursorX + mx, cursorY + my);

		// vw and vh are the remote content left in that direction, scaled by zoom into view
		// pixels, so a pan happens only where there is content left to reveal.
		float vw = mx < 0 ? vp.x : (mServerInfo.getWidth() - vp.x);
		float vh = my < 0 ? vp.y : (mServerInfo.getHeight() - vp.y);

		float zoom = zs.getZoom();
		vw *= zoom;
		vh *= zoom;

		// apply scroll if cursor context size is bigger than view size
		if (tw < threshold && (int) tw < (int) vw) {
			// Only the part of the step the content can absorb becomes a pan, and the rest stays
			// cursor movement; e.g. mx 20, vw 50 and tw 40 give scrollx 10, so the cursor moves
			// 10.
			scrollx = Math.min(mx, vw - tw);
			mx = mx - scrollx;
		}

		if (th < thresholdY && (int) th < (int) vh) {
			scrolly = Math.min(my, vh - th);
			my = my - scrolly;
		}
		if (scrollx != 0 || scrolly != 0)
			zoomControl.pan(scrollx, scrolly);

		cursorX += mx;
		cursorY += my;

		trackpad.setOverlayPosition((int) cursorX, (int) cursorY);

	}

	public void setSurfaceSize(int width, int height) {
		if (log.vable())
			log.v("TrackpadOnGestureListener::setSurfaceSize width:" + width + " height:"
					+ height);
		surfaceWidth = width;
		surfaceHeight = height;
		// The recentering is posted to the handler and uses the display metrics, not the width and
		// height passed in.
		handler.post(new Runnable() {
			@Override
			public void run() {
				int w = TrackpadGestureListener.this.displayMetrics.widthPixels;
				int h = TrackpadGestureListener.this.displayMetrics.heightPixels;
				cursorX = w / 2;
				cursorY = h / 2;
				TrackpadGestureListener.this.trackpad.setOverlayPosition((int) cursorX,
						(int) cursorY);
			}
		});
	}

	public TrackpadGestureListener(Context context, ServerInfoBean serverInfo, Trackpad trackpad) {
		if (log.vable())
			log.v("TrackpadOnGestureListener::constructor");
		mServerInfo = serverInfo;
		this.trackpad = trackpad;
        zoomControl = this.trackpad.getZoomControl();
		handler = new Handler();
		displayMetrics = context.getResources().getDisplayMetrics();

		surfaceWidth = displayMetrics.widthPixels;
		surfaceHeight = displayMetrics.heightPixels;
		cursorX = surfaceWidth / 2;
		cursorY = surfaceHeight / 2;

		// One TrackpadTapListener fills both tap slots and one TrackpadDoubleTapListener fills
		// both double-tap slots, so attachTo registers the same object for tap and tap-drag.
		singleTapListener = new TrackpadTapListener(this);
		tapListener = singleTapListener;
		doubleTapListener = new TrackpadDoubleTapListener(this);
		doubleTapListenerAlias = doubleTapListener;
		zoomListener = new TrackpadZoomListener(this);
		scrollListener = new TrackpadScrollListener(this);
		accelerator = new CursorAccelerator(context);
	}

	private GestureDetector.OnTapListener singleTapListener;
	private GestureDetector.OnTapListener tapListener;
	private GestureDetector.OnDoubleTapListener doubleTapListener;
	private GestureDetector.OnDoubleTapListener doubleTapListenerAlias;
	private MultiGestureDetector.OnFingerZoomListener zoomListener;
	private MultiGestureDetector.OnFingerScrollListener scrollListener;

	public GestureDetector.OnDoubleTapListener getDoubleTapListener() {
		return doubleTapListener;
	}

	public void attachTo(GestureDetector detector) {
		detector.setOnTapListener(singleTapListener);
		detector.setOnTapDragListener(tapListener);
		detector.setOnDoubleTapListener(doubleTapListener);
		detector.setOnDoubleTapDragListener(doubleTapListenerAlias);
		detector.setOnFingerZoomListener(zoomListener);
		detector.setOnFingerScrollListener(scrollListener);
	}

}
