/*
 * Pen drawing with a translucent color; strokes and sizes follow PenPaintState.
 */
package com.galsario.remote.whiteboard.paintstate;

import android.graphics.Paint;

import com.galsario.remote.utils.StLogger;

public class HighlighterPaintState extends PenPaintState {

    private static final StLogger LOG = StLogger.instance("ST-WB", 3);

    public HighlighterPaintState() {
        super();
    }

    @Override
    public void updatePaint(Paint paint) {
        super.updatePaint(paint);
    }

    @Override
    public int convertToPaintSize(int size) {
        return super.convertToPaintSize(size);
    }

    @Override
    public int convertToPaintColor(int color) {
        // Keeps the RGB and sets alpha to 0x60, so 0xFFFF0000 becomes 0x60FF0000.
        return (color & 0xFFFFFF) | 0x60000000;
    }
}
