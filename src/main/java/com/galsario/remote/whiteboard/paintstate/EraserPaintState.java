/*
 * Eraser state that only draws its preview: a filled circle whose diameter is the converted size,
 * capped by the view size.
 */
package com.galsario.remote.whiteboard.paintstate;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 橡皮擦狀態，只具備繪製預覽的方法。
 */
public class EraserPaintState extends AbstractPaintState {

    public EraserPaintState() {
        // Light gray replaces the base default color.
        mColor = Color.LTGRAY;
    }

    public void updatePreview(Canvas canvas, Paint paint, int w, int h) {
        int radius = convertToPaintSize(mSize);
        paint.setColor(convertToPaintColor(mColor));
        paint.setStyle(Paint.Style.FILL);
        float maxRadius = Math.min(w / 2, h / 2);
        // Integer halving: size 5 converts to 40, giving radius 20, and a 30 by 30 view caps it at
        // 15.
        float drawRadius = Math.min(maxRadius, radius / 2);
        canvas.drawCircle(w / 2, h / 2, drawRadius, paint);
    }

    @Override
    public int convertToPaintSize(int size) {
        // Size 0 still gives 30.
        return size * 2 + 30;
    }

    @Override
    public int convertToPaintColor(int color) {
        // Forces full alpha.
        return color | 0xFF000000;
    }

}
