/*
 * Draws the local mouse cursor as an ImageView over the session surface. setPosition places the
 * image by layout margins so the hotspot sits on the given point. show resets the image to the
 * bundled cursor drawable and fades it in; hide fades it out and recycles the bitmap.
 * attachReceiver registers a CursorDataHandler under a fixed header key, which swaps in images
 * sent by the remote side through this class's package-private fields, and destroy unregisters it.
 * The Handler is created on the constructing thread, so posted image updates run on that thread's
 * looper.
 */
package com.galsario.remote.session.trackpad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galsario.remote.bean.SessionDataBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.session.receiver.DataMessageReceiver;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.zoom.ZoomControl;

public class TrackpadCursor {
    final StLogger log = StLogger.instance("ST-Trackpad", 3);

	private final String headerString;

	/**
	 * Number of leading bytes in each cursor data message that CursorDataHandler skips before
	 * decoding the image.
	 */
	public static final int HEADER_SIZE = 72;

	private final View surface;

	private int surfaceWidth;
	private int surfaceHeight;

    public static final int TIMEOUT_MS = 5000;
	final Context context;
	private ZoomControl zoomControl;
	/**
	 * Hotspot offset in pixels that setPosition subtracts from the requested point; show resets it
	 * to 1,1 for the default image, and CursorDataHandler overwrites it for each received image.
	 */
	int hotspotX = 1;
	int hotspotY = 1;
	final Handler handler = new Handler();
	ImageView cursorImage;

	private Trackpad trackpad;

	public TrackpadCursor(Context context, View surface, Trackpad trackpad) {
		this.context = context;
		this.surface = surface;
        this.trackpad = trackpad;
		this.zoomControl = this.trackpad.getZoomControl();
		headerString = SessionDataBean.getHeaderString(0, 0xff);
		surfaceWidth = this.surface.getWidth();
		surfaceHeight = this.surface.getHeight();
		cursorImage = (ImageView) surface.findViewById(R.id.trackpad_cursor_image);
		if (log.vable())
			log.v("TrackpadCursor::constructor mSurfaceWidth:" + surfaceWidth + " mSurfaceHeight:" + surfaceHeight);
	}

	public void setSurfaceSize(int width, int height) {
		if (log.vable())
			log.v("TrackpadCursor::setSurfaceSize width:" + width + " height:" + height);
		surfaceWidth = width;
		surfaceHeight = height;
	}

	public void setPosition(int x, int y) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		surfaceWidth = surface.getWidth();
		surfaceHeight = surface.getHeight();
		// The usable area is the surface size minus the zoom control's padding; a non-positive
		// result turns off the right and bottom margin adjustment.
		int mw = surfaceWidth - zoomControl.getPaddingLeft() - zoomControl.getPaddingRight();
		int mh = surfaceHeight - zoomControl.getPaddingTop() - zoomControl.getPaddingBottom();
		int bw = cursorImage.getWidth();
		int bh = cursorImage.getHeight();
		int left = x - hotspotX;
		int top = y - hotspotY;
		int paddingRight = 0;
		// When the image would reach the right edge, a negative right margin is set; e.g. mw 1000,
		// image 32 wide and x 980 give 1000-32-980 = -12.
		if (mw > 0 && x >= mw - bw)
			paddingRight = mw - bw - x;
		int paddingBottom = 0;
		if (mh > 0 && y >= mh - bh)
			paddingBottom = mh - bh - y;
		params.setMargins(left, top, paddingRight, paddingBottom);
		cursorImage.setLayoutParams(params);

	}

	public void show() {
		if (log.vable())
			log.v("TrackpadCursor::show");

        releaseBitmap();
        hotspotX = 1;
        hotspotY = 1;
        Bitmap cursor = BitmapFactory.decodeResource(context.getResources(), R.drawable.cursor);
        BitmapDrawable d = new BitmapDrawable(context.getResources(), cursor);
        cursorImage.setImageDrawable(d);
		Animation a = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		if (!cursorImage.isShown()) {
			cursorImage.startAnimation(a);
			cursorImage.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		if (log.vable())
			log.v("TrackpadCursor::hide");
		Animation a = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
		if (cursorImage.isShown()) {
			cursorImage.startAnimation(a);
			cursorImage.setVisibility(View.GONE);
		}
        releaseBitmap();
	}

	/**
	 * If the drawable is not a BitmapDrawable, the cast throws and the exception is ignored; the
	 * view's image is cleared either way.
	 */
	final void releaseBitmap() {
		try {
			BitmapDrawable d = (BitmapDrawable) cursorImage.getDrawable();
			if (d != null) {
				d.setCallback(null);
				d.getBitmap().recycle();
			}
		} catch (Exception e) {
		}
		cursorImage.setImageBitmap(null);
	}

	public void reset() {
		if (log.vable())
			log.v("TrackpadCursor::reset");
		hide();
		// The size used here is whatever setPosition or setSurfaceSize last stored, so the cursor
		// is centered on the last known surface size.
		setPosition(surfaceWidth / 2, surfaceHeight / 2);
		show();
	}

	float dpToPx(int dp) {
		Resources r = context.getResources();
		DisplayMetrics metrics = r.getDisplayMetrics();
		float px = dp * metrics.density;
		return px;
	}

	private DataMessageReceiver receiver;

	public void attachReceiver(DataMessageReceiver receiver) {
		this.receiver = receiver;
		this.receiver.registerHandler(headerString, new CursorDataHandler(this));
	}

	private void detachReceiver() {
		if (receiver != null) {
			receiver.unregisterHandler(headerString);
		}
	}

	public void destroy() {
		detachReceiver();
	}
}
