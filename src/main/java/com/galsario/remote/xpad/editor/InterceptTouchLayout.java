/*
 * Frame layout that claims every touch before its children see it, so a wrapped widget stays inert
 * while it is edited.
 */
package com.galsario.remote.xpad.editor;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

final class InterceptTouchLayout extends FrameLayout {
  public InterceptTouchLayout(Context context) {
    super(context);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Intercept all touch event in edit mode
    return true;
  }
}
