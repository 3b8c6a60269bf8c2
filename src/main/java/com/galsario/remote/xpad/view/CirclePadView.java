/*
 * Draws a round pad from two drawables: a base image set as the background and a nub image drawn
 * through an image matrix. The base is inset so that it fills a centered square with side
 * 2*baseInset. The nub is stretched into a square of side 2*nubRadius, centered on the view center
 * plus the current offset. Both placements depend on the view size, so setSkin, setNubOffset and
 * onSizeChanged each recompute whichever parts they affect.
 */
package com.galsario.remote.xpad.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.widget.ImageView;

public class CirclePadView extends ImageView {

	private final RectF sourceRect = new RectF();
	private final RectF targetRect = new RectF();
	private final Matrix imageMatrix = new Matrix();

	private float baseInset;
	private Drawable baseDrawable;

	private Drawable nubDrawable;
	private float nubRadius;
	private float nubOffsetX;
	private float nubOffsetY;

	public CirclePadView(Context context) {
		super(context);

		// MATRIX scale type makes the view draw the nub through the matrix built in updateNub
		// instead of a built-in fit.
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		updateBackground();
		updateNub();
	}

	public void setSkin(Drawable baseDrawable, float baseInset, Drawable nubDrawable, float nubRadius) {
		this.baseDrawable = baseDrawable;
		this.baseInset = baseInset;
		updateBackground();

		this.nubDrawable = nubDrawable;
		this.nubRadius = nubRadius;
		updateNub();
	}

	public void setNubOffset(float nubOffsetX, float nubOffsetY) {
		this.nubOffsetX = nubOffsetX;
		this.nubOffsetY = nubOffsetY;
		updateNub();
	}

	private void updateBackground() {
		if (baseDrawable == null) {
			setBackgroundDrawable(null);
		}
		else {
			// Each side's inset is half of what is left after the base size; for example, width
			// 300 and baseInset 100 give inset 50 on each side, leaving a 200-pixel base centered.
			int insetX = (int) ((getWidth() - baseInset * 2f) / 2f);
			int insetY = (int) ((getHeight() - baseInset * 2f) / 2f);

			setBackgroundDrawable(new InsetDrawable(baseDrawable, insetX, insetY, insetX, insetY));
			// An InsetDrawable background reports its insets as padding, which the view picks up,
			// so padding is cleared to keep the nub matrix measured from the full view.
			setPadding(0, 0, 0, 0);
		}
	}

	private void updateNub() {
		setImageDrawable(nubDrawable);

		if (nubDrawable != null) {
			// getWidth() / 2 is integer division, so an odd width of 301 centers at 150 before the
			// offset is added.
			float centerX = getWidth() / 2 + nubOffsetX;
			float centerY = getHeight() / 2 + nubOffsetY;

			sourceRect.set(0, 0, nubDrawable.getIntrinsicWidth(), nubDrawable.getIntrinsicHeight());
			targetRect.set(centerX - nubRadius, centerY - nubRadius, centerX + nubRadius, centerY + nubRadius);
			// FILL scales width and height independently, so a non-square nub image is distorted
			// to fit the circle's bounding square.
			imageMatrix.setRectToRect(sourceRect, targetRect, Matrix.ScaleToFit.FILL);
			setImageMatrix(imageMatrix);
		}
	}

}
