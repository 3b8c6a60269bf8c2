package com.galsario.remote.whiteboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;
import com.galsario.remote.zoom.ZoomState;

/**
 * Draws strokes through an AbstractPaintState; touches reach it only through handleTouch.
 */
public class WBCanvasView extends View {

	private Paint paint;
	private AbstractPaintState paintState;

	private boolean drawEnabled = true;

	// handles a UI triggered timer
	private Handler handler = new Handler();
	/**
	 * Started on finger up and stopped on the next finger down.
	 */
	private CanvasTimer strokeController = new CanvasTimer(this);

	public WBCanvasView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WBCanvasView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WBCanvasView(Context context) {
		this(context, null, 0);
	}

	/**
	 * Must be called before setPaintState, onDraw or handleTouch, all of which use paint.
	 */
	public void initPaint() {
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setPaintState(AbstractPaintState state) {
		paintState = state;
		if (paintState != null) {
			paintState.updatePaint(paint);
		}
	}

	public AbstractPaintState getPaintState() {
		return paintState;
	}

	public void clear() {
		if (paintState != null) {
			paintState.clearCanvas();
		}
		// In this class drawEnabled returns to true only on an ACTION_DOWN that finds the stroke
		// timer running.
		drawEnabled = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (drawEnabled && paintState != null) {
			paintState.repaintLastCanvas(canvas);
			paintState.updateCanvas(canvas, paint);
		}
	}

	/**
	 * @return
	 * 		true mean no need dispatch this event to other views.
	 * 		false mean dispatch it.
	 */
	public boolean handleTouch(MotionEvent event, ZoomState zoomState) {
		boolean consumed = false;

		// Only single-pointer events on a visible view are handled; others return false so they
		// can go elsewhere.
		if (VISIBLE == getVisibility() && 1 == event.getPointerCount()) {
			if (MotionEvent.ACTION_UP == event.getAction()) {
				if (!strokeController.isRunning()) {
					strokeController.start(handler);
				}
			} else if (MotionEvent.ACTION_DOWN == event.getAction()) {
				// Interrupt a stroke previously drawn
				if (strokeController.isRunning()) {
					strokeController.stop();
					drawEnabled = true;
				}
			} else if (MotionEvent.ACTION_MOVE == event.getAction()) {
			}

			if (paintState != null) {
				// Width is scaled by zoom and rounded, for example 3.0 at zoom 2.5 gives 7.5,
				// which rounds to 8.
				paint.setStrokeWidth(Math.round(paintState.convertToPaintSize(paintState.getSize()) * zoomState.getZoom()));

				RectF dirtyRect = paintState.updateBufferBitmap(null, paint, event);
				if (dirtyRect != null) {
					// The dirty rect is widened by the stroke width so that stroke edges are also
					// repainted.
					invalidate(AbstractPaintState.calculateMinBoundByStrokeWidth(dirtyRect, paint.getStrokeWidth()));
				}
			}

			// Reported as consumed even when no paint state is set.
			consumed = true;
		}

		return consumed;
	}

	/**
	 * The zoom changed, so the local strokes are drawn again.
	 */
	public void onZoomChanged() {
		invalidate();
	}

	/**
	 * Called on the UI thread about one second after the last finger up: the host has drawn the
	 * stroke by then, so the local copy is cleared.
	 */
	void onTimerFired() {
		clear();
	}
}
