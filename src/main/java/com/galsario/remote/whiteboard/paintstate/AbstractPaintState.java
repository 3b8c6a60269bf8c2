/*
 * Base state for a whiteboard tool: color, size and dash flag, plus the steps that turn them into
 * Android Paint settings and a PenStyleInfo. Subclasses override convertToPaintSize and
 * convertToPaintColor to map the stored values to a stroke width and an ARGB color. updatePaint
 * and convertToDrawInfo both go through those hooks, so one override changes both drawing and the
 * exported style. Every drawing hook except updatePreview does nothing by default, and the static
 * helpers build bounding rectangles and merge points.
 */
package com.galsario.remote.whiteboard.paintstate;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.TypeConversion;
import com.galsario.remote.whiteboard.PenStyleInfo;

import java.io.Serializable;

/**
 * 定義paint 所會屬於一般狀態，包含顏色和粗細。
 *
 */
public abstract class AbstractPaintState implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final StLogger LOG = StLogger.instance("ST-WB", 3);
    /**
     * Shared by all instances as the starting mSize.
     */
    private static int defaultSize = 1;

    private float mScale = 1.0f;
    protected int mColor = R.color.blue;
    protected int mSize = defaultSize;
    protected boolean mIsDash = false;

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setSize(int size) {
        mSize = size;
    }

    public int getSize() {
        return mSize;
    }

    public float getScale() {
        return mScale;
    }

    public boolean isDash() {
        return mIsDash;
    }

    public void setDashEnable(boolean enable) {
        mIsDash = enable;
    }

    /**
     * 更新畫筆參數
     */
    public void updatePaint(Paint paint) {
        // A null paint is ignored.
        if (paint != null) {
            paint.setColor(convertToPaintColor(mColor));
            paint.setStrokeWidth(convertToPaintSize(mSize));

            if (mIsDash) {
                // Dash pattern is 2 pixels on, 4 off, at phase 0; the else branch removes any
                // effect left on a reused Paint.
                paint.setPathEffect(new DashPathEffect(new float[] {
                                            2,
                                            4
                                        }, 0));

            } else {
                paint.setPathEffect(null);
            }
        }
    }

    public abstract void updatePreview(Canvas canvas, Paint paint, int width, int height);

    public void updateCanvas(Canvas canvas, Paint paint) {
    }

    public void repaintLastCanvas(Canvas canvas) {
    }

    public void clearCanvas() {
    }

    /**
     * Base tools do not track strokes and report no changed area.
     */
    public RectF updateBufferBitmap(Canvas canvas, Paint paint, MotionEvent event) {
        return null;
    }

    /**
     * Identity mapping; subclasses scale the stored size.
     */
    public int convertToPaintSize(int size) {
        return size;
    }

    public int convertToPaintColor(int color) {
        return color;
    }

    public PenStyleInfo convertToDrawInfo() {
        PenStyleInfo penStyle = new PenStyleInfo();

        // Subtype and spacing are always zero here; only size and color come from this state.
        penStyle.subType = 0;

        penStyle.spacing = 0;
        penStyle.size = (short) convertToPaintSize(getSize());

        byte[] tempRGBA = TypeConversion.intToBytes(convertToPaintColor(getColor()));

        // The four bytes from intToBytes are stored in reverse order in penStyle.color.
        penStyle.color[0] = tempRGBA[3];
        penStyle.color[1] = tempRGBA[2];
        penStyle.color[2] = tempRGBA[1];
        penStyle.color[3] = tempRGBA[0];

        return penStyle;
    }

    public static Rect calculateMinBoundByStrokeWidth(RectF bound, float strokeWidth) {
        if (null == bound) {
            return null;
        }

        // Grows the box by half the stroke on each side because a stroke is centered on its path.
        // Example: bound (1,2,10,12) with width 4 gives (-1,0,12,14), clamped to (0,0,12,14); only
        // left and top are clamped, and the float-to-int casts truncate.
        float left = bound.left - strokeWidth / 2;
        float top = bound.top - strokeWidth / 2;
        float right = bound.right + strokeWidth / 2;
        float bottom = bound.bottom + strokeWidth / 2;

        if (left < 0) {
            left = 0;
        }

        if (top < 0) {
            top = 0;
        }

        return new Rect((int) left, (int) top, (int) right, (int) bottom);
    }

    /**
     * Writes the smaller x and y into p1 and returns p1 itself, so the caller's first point is
     * changed.
     */
    public static PointF getMinPoint(PointF p1, PointF p2) {
        p1.x = (p1.x < p2.x) ? p1.x : p2.x;
        p1.y = (p1.y < p2.y) ? p1.y : p2.y;

        return p1;
    }

    public static PointF getMaxPoint(PointF p1, PointF p2) {
        p1.x = (p1.x > p2.x) ? p1.x : p2.x;
        p1.y = (p1.y > p2.y) ? p1.y : p2.y;

        return p1;
    }
}
