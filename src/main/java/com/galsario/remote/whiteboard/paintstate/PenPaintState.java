/*
 * Pen tool that builds a smoothed Path from touch events and keeps finished strokes for
 * repainting. updateBufferBitmap routes down, move and up events to start, move and end, which
 * extend mPath and return the area the new segment covers. On up, the path is stored with its
 * Paint in mHistoryPath. updateCanvas draws the current path, repaintLastCanvas replays the
 * history, and clearCanvas drops it, while mLastX and mLastY carry the last accepted point between
 * calls.
 */
package com.galsario.remote.whiteboard.paintstate;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.galsario.remote.utils.StLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Pen狀態，包含繪製預覽以及繪製鋼筆的方法。
 */
public class PenPaintState extends AbstractPaintState {

    private static final StLogger LOG = StLogger.instance("ST-WB", 3);

    /**
     * Minimum move on either axis, in event coordinates, before a point extends the path.
     */
    protected static final float TOUCH_TOLERANCE = 4;

    protected float mLastX;
    protected float mLastY;
    protected Path mPath;
    protected List<PathRecord> mHistoryPath = new ArrayList<PathRecord>();

    @Override
    public RectF updateBufferBitmap(Canvas canvas, Paint paint, MotionEvent event) {
        RectF r = null;
        float x = event.getX();
        float y = event.getY();

        // getAction is compared unmasked, so any other action value, including cancel, changes
        // nothing and returns null.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                r = start(x, y);
                break;

            case MotionEvent.ACTION_MOVE:
                r = move(event);
                break;

            case MotionEvent.ACTION_UP:
                r = end(x, y);

                if (mPath != null) {
                    // The Paint object itself is kept, not a copy, so later changes to it show on
                    // repaint; mPath stays set after up, so updateCanvas still draws it.
                    mHistoryPath.add(new PathRecord(this, mPath, paint));
                }

                break;

        }

        return r;
    }

    protected RectF start(float x, float y) {
        mPath = new Path();
        mPath.reset();
        // A 0.1 pixel lead-in segment gives a tap with no movement a non-empty path.
        mPath.moveTo(x - 0.1f, y - 0.1f);
        mPath.lineTo(x, y);

        mLastX = x;
        mLastY = y;

        RectF bound = new RectF(x - 0.1f, y - 0.1f, x, y);

        return bound;
    }

    protected RectF move(MotionEvent event) {
        RectF bound = null;

        if (mPath != null) {
            // 歷史座標與當前座標 list
            List<PointF> points = new ArrayList<PointF>();

            // Historical samples are the points batched into this event, so fast strokes keep
            // their detail.
            for (int i = 0; i < event.getHistorySize(); i++) {
                points.add(new PointF(event.getHistoricalX(i), event.getHistoricalY(i)));
            }

            points.add(new PointF(event.getX(), event.getY()));

            PointF min = new PointF(mLastX, mLastY);

            PointF max = new PointF(mLastX, mLastY);

            // compute line and curve from points
            for (PointF point : points) {
                float x = point.x;
                float y = point.y;

                float dx = Math.abs(x - mLastX);
                float dy = Math.abs(y - mLastY);

                // Example: with last (0,0), point (10,2) passes and adds quadTo(0,0,5,1), and last
                // becomes (10,2); a next point (12,3) is within 4 on both axes and is skipped.
                if ((dx >= TOUCH_TOLERANCE) || (dy >= TOUCH_TOLERANCE)) {
                    PointF curve = new PointF();

                    // Ending each curve at the midpoint, with the previous point as control, joins
                    // consecutive curves smoothly.
                    curve.x = (mLastX + x) / 2;
                    curve.y = (mLastY + y) / 2;

                    mPath.quadTo(mLastX, mLastY, curve.x, curve.y);

                    mLastX = x;
                    mLastY = y;

                    // 計算最大及最小點
                    min = getMinPoint(min, curve);
                    max = getMaxPoint(max, curve);
                }
            }

            // The bounds cover the starting last point and each curve end, without adding the
            // stroke width.
            bound = new RectF(min.x, min.y, max.x, max.y);
        }

        return bound;
    }

    protected RectF end(float x, float y) {
        if (this.mPath != null) {
            // The straight line reaches the lift point, which move may have skipped as too close.
            this.mPath.lineTo(x, y);
            buildBounds(new PointF(x, y));
        }

        return null;
    }

    private RectF buildBounds(PointF at) {
        PointF min = new PointF(mLastX, mLastY);
        PointF max = new PointF(mLastX, mLastY);

        min = getMinPoint(min, at);
        max = getMaxPoint(max, at);

        RectF bound = new RectF(min.x, min.y, max.x, max.y);

        return bound;
    }

    @Override
    public void updatePreview(Canvas canvas, Paint paint, int w, int h) {
        int radius = convertToPaintSize(mSize);
        paint.setColor(convertToPaintColor(mColor));

        float maxRadius = Math.min(w / 2, h / 2);
        // Float halving here, so size 3 converts to 8 and gives radius 4.0.
        float drawRadius = Math.min(maxRadius, radius / 2f);
        canvas.drawCircle(w / 2, h / 2, drawRadius, paint);
    }

    @Override
    public void updateCanvas(Canvas canvas, Paint paint) {

        if (canvas != null && paint != null && mPath != null) {

            canvas.drawPath(mPath, paint);
        }
    }

    @Override
    public void repaintLastCanvas(Canvas canvas) {
        if (mHistoryPath != null) {

            for (PathRecord path : mHistoryPath) {

                if (path.path != null && path.paint != null) {

                    canvas.drawPath(path.path, path.paint);
                }
            }
        }
    }

    @Override
    public void clearCanvas() {
        if (mHistoryPath != null) {
            // Only the history is cleared; mPath keeps the last stroke.
            mHistoryPath.clear();
        }
    }

    @Override
    public int convertToPaintSize(int size) {
        // Size 0 gives width 2, and size 3 gives 8.
        return (int) (size + 1) * 2;
    }

    @Override
    public int convertToPaintColor(int color) {
        return color | 0xFF000000;
    }
}
