/*
 * A full-size overlay view that handles drags of the floating control panel icon, paints a
 * translucent shadow where the icon will land, and saves where it was dropped. During a drag
 * started by its own icon, each location event centers an icon-sized rectangle on the pointer and
 * reports that center to the position listener. When the drag ends, the last center is saved to
 * shared preferences as fractions of the horizontal and vertical travel range. refresh posts
 * DropBackgroundUpdater, which rebuilds the shadow region and restores the saved position; it runs
 * after size and boundary changes.
 */
package com.galsario.remote.session;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RegionIterator;
import android.view.DragEvent;
import android.view.View;

import com.galsario.remote.utils.Common;

class DropBackground extends View {

	final ControlPanelIcon icon;
	int iconWidth;
	int iconHeight;
	private int marginWidth;
	private int marginHeight;
	private boolean dragging = false;
	private float lastX = -1;
	private float lastY = -1;
	// for drawing purpose
	private Paint shadowPaint = new Paint();
	ControlPanelIcon.DragShadowRegion shadowRegion = new ControlPanelIcon.DragShadowRegion();
	private Rect regionRect = new Rect();

	ControlPanelIcon.OnPositionUpdateListener positionListener;

	private Runnable updateTask = new DropBackgroundUpdater(this);

	public DropBackground(ControlPanelIcon icon, Context context) {
		super(context);

		this.icon = icon;
		this.shadowPaint.setColor(0x88FF6C00);
	}

	/**
	 * Centers an icon-sized box on the point; for example, a 100x60 icon at (200,150) gives
	 * Rect(150,120,250,180).
	 */
	final Rect computeDragRect(int x, int y) {
		final int halfWidth = iconWidth / 2;
		final int halfHeight = iconHeight / 2;
		return new Rect(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
	}

	public void refresh() {
		post(updateTask);
	}

	/**
	 * This stores the icon size and then posts the updater, so the shadow region and the restored
	 * icon position are recomputed with the new size.
	 */
	public void setBoundary(int width, int height) {

		this.iconWidth = width;
		this.iconHeight = height;
		this.marginWidth = this.iconWidth - width / 2;
		this.marginHeight = this.iconHeight - height / 2;

		if (ControlPanelIcon.logger.vable())
			ControlPanelIcon.logger.v("DropBackground::setBoundary width:" + width + " height:" + height + " mBoundaryWidth:"
										+ marginWidth + " mBoundaryHeight:" + marginHeight);

		refresh();
	}

	public void setPositionListener(ControlPanelIcon.OnPositionUpdateListener l) {
		this.positionListener = l;
	}

	@Override
	public boolean onDragEvent(DragEvent event) {
		boolean success = true;

		switch(event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				// Drags from any other source are rejected, and the last position is reset to -1
				// so that the drag-ended branch saves nothing.
				if (this.icon.equals(event.getLocalState())) {
					this.dragging = true;
					invalidate();
				} else {
					success = false;
					if (ControlPanelIcon.logger.vable()) ControlPanelIcon.logger.v("DropBackground::onDragEvent ignore");
					this.lastX = -1;
					this.lastY = -1;
				}
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				break;
			case DragEvent.ACTION_DRAG_LOCATION:
				final Rect rect = computeDragRect((int) event.getX(), (int) event.getY());
				this.shadowRegion.setRect(rect);
				if (this.positionListener != null) {
					positionListener.onPositionUpdate(rect.centerX(), rect.centerY());
				}
				// The center is kept so the drag-ended branch can persist it.
				this.lastX = rect.centerX();
				this.lastY = rect.centerY();
				break;
			case DragEvent.ACTION_DROP:
			break;
			case DragEvent.ACTION_DRAG_ENDED:
				this.dragging = false;
				invalidate();

				// The pixel center is converted to a fraction of the travel range. For example,
				// width 1000, iconWidth 100 and lastX 500 give (500-50)/900 = 0.5; a center of 50
				// gives 0 and a center of 950 gives 1.
				if (lastX >= 0 || lastY >= 0) {
					final float factorX = (lastX - (iconWidth / 2)) / (getWidth() - iconWidth);
					final float factorY = (lastY - (iconHeight / 2)) / (getHeight() - iconHeight);
					Common.getSharedPreferences(getContext()).edit()
							.putFloat("CONTROL_PANEL_ICON_POSITION_HORIZONTAL", factorX)
							.putFloat("CONTROL_PANEL_ICON_POSITION_VERTICAL", factorY)
							.commit();
				}
				break;
		}
		return success;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (ControlPanelIcon.logger.vable())
			ControlPanelIcon.logger.v("DropBackground::onSizeChanged w:" + w + " h:" + h + " oldw:" + oldw + " oldh:" + oldh);
		// The region and position depend on the view size, so the updater is posted again whenever
		// it changes.
		refresh();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (ControlPanelIcon.logger.vable())
			ControlPanelIcon.logger.v("DropBackground::onDraw width:" + canvas.getWidth() + " height:" + canvas.getHeight());

		// The shadow is painted only while a drag is active, as one filled rectangle for each
		// piece of the region.
		if (this.dragging) {
			final RegionIterator iterator = new RegionIterator(shadowRegion);
			while (iterator.next(regionRect)) {
				canvas.drawRect(regionRect, shadowPaint);
			}
		}
		super.onDraw(canvas);
	}

}
