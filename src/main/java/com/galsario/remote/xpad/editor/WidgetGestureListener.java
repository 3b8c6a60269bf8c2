/*
 * Gesture callbacks for an editor widget: a press stores its point, a scroll starts a drag of the
 * widget's frame, and a long press opens the widget in the editor. Single taps and flings are left
 * unhandled.
 */
package com.galsario.remote.xpad.editor;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

class WidgetGestureListener implements GestureDetector.OnGestureListener {
  final EditorWidget widget;

  WidgetGestureListener(EditorWidget widget) {
    this.widget = widget;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    widget.downPoint = new PointF(e.getX(), e.getY());
    // Returning true makes onTouch consume the down event, so the view keeps getting the rest of
    // the gesture.
    return true;
  }

  @Override
  public void onShowPress(MotionEvent e) {
    // no-op
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    FrameLayout view = (FrameLayout) widget.getView();
    // The widget is passed as local state with no clip data, so drop handlers can tell which
    // widget moved.
    view.startDrag(null, new WidgetDragShadowBuilder(widget, view), widget, 0);
    return true;
  }

  @Override
  public void onLongPress(MotionEvent e) {
    if (EditorWidget.LOG.vable()) {
      EditorWidget.LOG.v("WidgetGestureListener::onLongPress");
    }
    widget.editor.editWidget(widget);
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return false;
  }
}
