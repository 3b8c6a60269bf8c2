/*
 * Draws a grid of straight lines over its bounds, starting at the top-left corner and stepping by
 * the fixed cell width and height, in one paint color.
 */
package com.galsario.remote.xpad.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class GridDrawable extends Drawable {

	private final Paint paint = new Paint();
	private final int cellWidth;
	private final int cellHeight;

	public GridDrawable(int color, int cellWidth, int cellHeight) {
		paint.setColor(color);
		paint.setAntiAlias(true);

		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect rect = getBounds();
		// Lines sit at left, left+cellWidth and onward while below right; for bounds 0 to 100 and
		// cell 25 this gives x = 0, 25, 50, 75, with no line on the right edge.
		for (int x = rect.left; x < rect.right; x += cellWidth) {
			canvas.drawLine(x, rect.top, x, rect.bottom, paint);
		}
		for (int y = rect.top; y < rect.bottom; y += cellHeight) {
			canvas.drawLine(rect.left, y, rect.right, y, paint);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		
	}

	@Override
	public int getOpacity() {
		// Only thin lines are painted and the rest is left untouched, so the result is reported as
		// translucent.
		return PixelFormat.TRANSLUCENT;
	}
}
