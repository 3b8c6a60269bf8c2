/*
 * Drag shadow that draws the view as usual but anchors it at the point where the widget was
 * pressed. The shadow thus stays under the finger at the same offset that updatePosition()
 * subtracts.
 */
package com.galsario.remote.xpad.editor;

import android.graphics.Point;
import android.view.View;

class WidgetDragShadowBuilder extends View.DragShadowBuilder {
  final EditorWidget widget;

  public WidgetDragShadowBuilder(EditorWidget widget, View view) {
    super(view);
    this.widget = widget;
  }

  @Override
  public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
    super.onProvideShadowMetrics(shadowSize, shadowTouchPoint);
    if (widget.downPoint != null) {
      shadowTouchPoint.set((int) widget.downPoint.x, (int) widget.downPoint.y);
    }
  }
}
