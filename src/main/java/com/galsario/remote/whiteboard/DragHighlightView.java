/*
 * Plain View that draws one semi-transparent rectangle (alpha 0x88) from its top-left corner, with
 * the size given to setSize, but only while setVisible(true) is in effect.
 */
package com.galsario.remote.whiteboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

class DragHighlightView extends View {
    private Paint paint = new Paint();

    private boolean visible = false;

    private Rect rect = new Rect();

    public DragHighlightView(Context context) {
        super(context);
        paint.setColor(0x88ff6c00);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (visible) {
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * Neither this nor setVisible calls invalidate, so callers must, as the drag listener does
     * after each change.
     */
    public void setSize(int width, int height) {
        rect.set(0, 0, width, height);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
