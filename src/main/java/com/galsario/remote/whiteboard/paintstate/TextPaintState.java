/*
 * Text tool state that only draws its preview circle, sized like the eraser but in the chosen
 * color with full alpha.
 */
package com.galsario.remote.whiteboard.paintstate;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 文字狀態，只具備繪製預覽的方法。
 */
public class TextPaintState extends AbstractPaintState {

    public TextPaintState() {
    }

    @Override
    public void updatePreview(Canvas canvas, Paint paint, int w, int h) {
        int radius = convertToPaintSize(mSize);
        // The paint style is left as the caller set it.
        paint.setColor(convertToPaintColor(mColor));

        float maxRadius = Math.min(w / 2, h / 2);
        // Size 5 converts to 40 and gives radius 20, capped by half the smaller side.
        float drawRadius = Math.min(maxRadius, radius / 2);
        canvas.drawCircle(w / 2, h / 2, drawRadius, paint);
    }

    @Override
    public int convertToPaintSize(int size) {
        return (int)   size * 2 + 30;
    }

    @Override
    public int convertToPaintColor(int color) {
        return color | 0xFF000000;
    }
}
