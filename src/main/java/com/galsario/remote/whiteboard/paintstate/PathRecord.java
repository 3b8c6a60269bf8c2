/*
 * Pairs a finished pen path with the Paint it was drawn with, so PenPaintState.repaintLastCanvas
 * can replay it.
 */
package com.galsario.remote.whiteboard.paintstate;

import android.graphics.Paint;
import android.graphics.Path;

public class PathRecord {
    final PenPaintState owner;
    public Path path;
    public Paint paint;

    public PathRecord(PenPaintState owner, Path path, Paint paint) {
        this.owner = owner;
        this.path = path;
        this.paint = paint;
    }
}
