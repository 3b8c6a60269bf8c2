/*
 * Shape tool state that holds a ShapeType, lets the type draw the preview, and maps size and color
 * differently for the ICON type. IconChangeListener and StampRadioGroup set the icon drawable and
 * index on the type that getType returns.
 */
package com.galsario.remote.whiteboard.paintstate;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.galsario.remote.utils.StLogger;
import com.galsario.remote.whiteboard.menu.ShapeType;

/**
 * 形狀狀態，包含顏色、大小、形狀等等狀態。
 */
public class ShapePaintState extends AbstractPaintState {

    private static final StLogger LOG = StLogger.instance("ST-WB", 3);
    private ShapeType mShapeType;

    public ShapePaintState(ShapeType shapeType) {
        mShapeType = shapeType;
    }

    /**
     * 設置ShapeType
     */
    public void setType(ShapeType shapeType) {
        mShapeType = shapeType;
    }

    public ShapeType getType() {
        return mShapeType;
    }

    @Override
    public void updatePreview(Canvas canvas, Paint paint, int w, int h) {
        mShapeType.drawShape(canvas, paint, this, w, h);
    }

    @Override
    public int convertToPaintSize(int size) {
        int result = size + 1;

        // mShapeType must be non-null, because switching on a null enum throws. Example: size 5
        // gives 30 for ICON and 6 for any other type.
        switch (mShapeType) {
            case ICON:
                result = (int) (20 + 2 * size);
                break;
        }
        return result;
    }

    @Override
    public int convertToPaintColor(int color) {
        color |= 0xFF000000;

        switch (mShapeType) {
            case ICON:
                // ICON ignores the chosen color and uses a fixed opaque value.
                color = 0xFF010101;
                break;
        }
        return color;
    }
}
