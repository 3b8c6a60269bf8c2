/*
 * Draws each kind of shape into a canvas of a given size, taking color, stroke width and dash from
 * the shape paint state. Each constant forwards drawShape to a private helper, and every helper
 * first calls applyPaintStyle, which resets style, color, width and path effect on the caller's
 * Paint. The constants also carry a mutable icon and icon index. Because each enum constant is a
 * single instance, a value set through setIcon is seen everywhere that constant is used.
 */
package com.galsario.remote.whiteboard.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galsario.remote.utils.StLogger;
import com.galsario.remote.whiteboard.paintstate.ShapePaintState;

public enum ShapeType {
    OVAL {
        @Override
        public void drawShape(Canvas canvas, Paint paint, ShapePaintState shapeState, int canvasWidth, int canvasHeight) {
            super.drawOval(canvas, paint, shapeState, canvasWidth, canvasHeight);
        }
    },

    RECT {
        @Override
        public void drawShape(Canvas canvas, Paint paint, ShapePaintState shapeState, int canvasWidth, int canvasHeight) {
            super.drawRect(canvas, paint, shapeState, canvasWidth, canvasHeight);
        }
    },

    LINE {
        @Override
        public void drawShape(Canvas canvas, Paint paint, ShapePaintState shapeState, int canvasWidth, int canvasHeight) {
            super.drawLine(canvas, paint, shapeState, canvasWidth, canvasHeight);
        }
    },

    ARROW {
        @Override
        public void drawShape(Canvas canvas, Paint paint, ShapePaintState shapeState, int canvasWidth, int canvasHeight) {
            super.drawArrow(canvas, paint, shapeState, canvasWidth, canvasHeight);
        }
    },

    ICON {
        @Override
        public void drawShape(Canvas canvas, Paint paint, ShapePaintState shapeState, int canvasWidth, int canvasHeight) {
            super.drawIcon(canvas, paint, shapeState, canvasWidth, canvasHeight);
        }
    };

    private static final StLogger LOG = StLogger.instance("ST-WB", 3);

    /**
     * Dash intervals of 5 on and 5 off, repeated, starting 1 pixel into the pattern.
     */
    private static final PathEffect DASH_EFFECT = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
    private Drawable mIconDrawbale;
    private int mIconIndex;

    public void setIcon(Drawable drawable) {
        mIconDrawbale = drawable;
    }

    public void setIconIndex(int index) {
        mIconIndex = index;
    }

    public int getIconIndex() {
        return mIconIndex;
    }

    public Drawable getIcon() {
        return mIconDrawbale;
    }


    /**
     * The last two parameters are used as canvas width and height by every helper.
     */
    public abstract void drawShape(Canvas canvas, Paint paint, ShapePaintState shapeState, int canvasWidth,
                                   int canvasHeight);

    private void drawOval(Canvas canvas, Paint paint, ShapePaintState shapeState, int canvasWidth, int canvasHeight) {

        if (LOG.vable())
            LOG.v("ShapeType::drawOval() canvas.width:" + canvasWidth + "  canvas.height:" + canvasHeight);

        applyPaintStyle(paint, shapeState);

        // The circle's diameter is two thirds of the shorter side: on a 300 by 150 canvas the
        // radius is 50 and the centre is (150, 75).
        int radius = Math.min(canvasWidth / 3, canvasHeight / 3);

        paint.setStyle(Paint.Style.STROKE);

        // Integer division drops odd halves in the centre, so a width of 301 still centres at x =
        // 150.
        canvas.drawCircle(canvasWidth / 2, canvasHeight / 2, radius, paint);

    }

    private void drawRect(Canvas canvas, Paint paint, ShapePaintState shapeState, int canvasWidth, int canvasHeight) {

        if (LOG.vable())
            LOG.v("ShapeType::drawRect() canvas.width:" + canvasWidth + "  canvas.height:" + canvasHeight);

        applyPaintStyle(paint, shapeState);

        // The rectangle spans the middle half of each side, so a 200 by 100 canvas gives corners
        // (50, 25) and (150, 75).
        canvas.drawRect(canvasWidth * 0.25f, canvasHeight * 0.25f, canvasWidth * 0.75f, canvasHeight * 0.75f, paint);

    }

    private void drawLine(Canvas canvas, Paint paint, ShapePaintState shapeState, int canvasWidth, int canvasHeight) {
        applyPaintStyle(paint, shapeState);

        canvas.drawLine(canvasWidth * 0.75f, canvasHeight * 0.25f, canvasWidth * 0.25f, canvasHeight * 0.75f, paint);
    }

    private void drawArrow(Canvas canvas, Paint paint, ShapePaintState shapeState, int canvasWidth, int canvasHeight) {
        applyPaintStyle(paint, shapeState);

        float endX = canvasWidth * 0.75f,
                endY = canvasHeight * 0.25f,
                startX = canvasWidth * 0.25f,
                startY = canvasHeight * 0.75f;

        // draw arrow line
        canvas.drawLine(endX, endY, startX, startY, paint);

        double ratio = 0.25;
        double sqrt2 = Math.sqrt(2);

        // The head grows with the stroke width: 0.25 times the square root of 2 is about 0.354, so
        // a 10 pixel stroke gives an offset of about 7.07.
        float offsetY = (float) (ratio * sqrt2) * (paint.getStrokeWidth() + 10f);
        float offsetX = offsetY;

        // This width, the fill style and the cleared path effect below stay on the Paint until the
        // next applyPaintStyle call.
        paint.setStrokeWidth(1);

        // arrow head triangle at the end of the line
        float downArrowX0 = endX - offsetX;
        float downArrowY0 = endY - offsetY;
        // On a 100 by 100 canvas with a 10 pixel stroke the tip is at (75, 25), and the three
        // corners come to about (67.9, 17.9), (88.4, 8.4) and (82.1, 32.1) before the path shifts
        // them slightly.
        float downArrowX1 = endX + offsetX + 18 * (float) (ratio * sqrt2);
        float downArrowY1 = endY - offsetY - (float) (ratio * sqrt2) * 27;
        float downArrowX2 = endX + offsetX;
        float downArrowY2 = endY + offsetY;

        Path path = new Path();

        path.moveTo(downArrowX0 - 1, downArrowY0 + 2);
        path.lineTo(downArrowX1, downArrowY1);
        path.lineTo(downArrowX2 + 1, downArrowY2);
        path.close();

        // Clearing the dash lets the head fill solid even when the shape is dashed.
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }

    private void drawIcon(Canvas canvas, Paint paint, ShapePaintState shapeState, int canvasWidth, int canvasHeight) {
        applyPaintStyle(paint, shapeState);
        // The icon comes from the state's own shape type, not from this constant, and it must be a
        // BitmapDrawable for the cast to hold.
        BitmapDrawable shape = (BitmapDrawable) shapeState.getType().getIcon();
        if (shape != null) {
            Bitmap picture = ((BitmapDrawable) shape).getBitmap();
            // The bitmap is scaled to a square whose side is the stroke width truncated to an int.
            // createScaledBitmap rejects a side of 0, so the converted width must be at least 1.
            picture = Bitmap.createScaledBitmap(picture, (int) (paint.getStrokeWidth()), (int) (paint.getStrokeWidth()), false);
            // Subtracting the side and halving centres the bitmap: a 40 pixel icon on a 200 by 100
            // canvas is drawn at (80, 30).
            canvas.drawBitmap(picture, (canvasWidth - (int) (paint.getStrokeWidth())) * 0.5f, (canvasHeight - (int) (paint.getStrokeWidth())) * 0.5f, paint);
        }
    }

    private void applyPaintStyle(Paint paint, ShapePaintState shapeState) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(shapeState.convertToPaintColor(shapeState.getColor()));
        paint.setStrokeWidth(shapeState.convertToPaintSize(shapeState.getSize()));
        if (shapeState.isDash()) {
            paint.setPathEffect(DASH_EFFECT);
        } else {
            paint.setPathEffect(null);
        }
    }
}
