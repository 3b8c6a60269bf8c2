/*
 * Draws a preview of the current paint state: setPaintState stores the state and invalidates the
 * view, and onDraw passes the canvas, one reused anti-aliased Paint and the view size to
 * updatePreview. With no state set, nothing is drawn.
 */
package com.galsario.remote.whiteboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galsario.remote.utils.StLogger;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

public class WBMenuPreview extends View {
    private static final StLogger LOG = StLogger.instance("ST-WB", 3);
    private Paint paint;
    private AbstractPaintState paintState;

    public WBMenuPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.paintState != null) {
            this.paintState.updatePreview(canvas, this.paint, getWidth(), getHeight());
        }
    }

    public void setPaintState(AbstractPaintState paintState) {
        this.paintState = paintState;
        invalidate();
    }
}
