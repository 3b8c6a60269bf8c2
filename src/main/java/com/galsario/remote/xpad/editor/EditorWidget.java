/*
 * Wraps a real gamepad widget for the layout editor. buildView() creates the device widget from
 * its description and puts it in a bordered frame that takes every touch, so touches go to a
 * gesture detector and not to the widget. The gesture listener records the press point, starts a
 * drag on scroll and opens the editor on long press. updatePosition() then places the frame by its
 * margins: it keeps the finger's offset, clamps the frame into the parent and snaps it to the
 * editor grid.
 */
package com.galsario.remote.xpad.editor;

import android.content.res.Resources;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.xpad.GamepadUtil;
import com.galsario.remote.xpad.IGamepadContext;
import com.galsario.remote.xpad.WidgetBase;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

public class EditorWidget extends WidgetBase {
  private static final String TAG = "ST-Xpad";
  static final StLogger LOG = StLogger.instance(TAG, 3);

  private final FrameLayout.LayoutParams matchParams =
      new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

  private WidgetBase contentView;

  private GestureDetector gestureDetector;
  private final GestureDetector.OnGestureListener gestureListener = new WidgetGestureListener(this);

  /**
   * The owning editor, asked for the grid size and told when a widget should be edited.
   */
  final Editor editor;

  /**
   * Touch position inside the widget at the last press, set by the gesture listener and used for
   * the drag offset and the shadow anchor.
   */
  PointF downPoint;

  @Override
  protected View createView(WidgetInfo info) {
    return buildView(info);
  }

  public EditorWidget(Editor editor, RelativeLayout parent) {
    this.editor = editor;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // gestureDetector is created in buildView(), so buildView() must run before any touch arrives.
    return gestureDetector.onTouchEvent(event);
  }

  protected FrameLayout buildView(WidgetInfo info) {
    IGamepadContext context = getContext();
    gestureDetector = new GestureDetector(context.getContext(), gestureListener);

    contentView = (WidgetBase) GamepadUtil.createDevice(context, info);

    FrameLayout frame = new InterceptTouchLayout(context.getContext());
    Resources res = context.getContext().getResources();
    // The border starts out shown, the same look that setSelected(true) gives.
    frame.setForeground(res.getDrawable(R.drawable.gamepad_editor_widget_border));
    frame.addView(contentView.getView(), matchParams);

    return frame;
  }

  @Override
  public void layout(RelativeLayout.LayoutParams lp) {
    // Layout is passed on to the wrapped device widget.
    contentView.layout(lp);
  }

  public void refreshLayoutParams() {
    FrameLayout fl = (FrameLayout) getView();
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fl.getLayoutParams();
    applyLayout(lp);
  }

  /**
   * Bounds are inclusive and min is checked first. Example: clamp(120, 0, 100) gives 100 and
   * clamp(-5, 0, 100) gives 0.
   */
  static int clamp(int value, int min, int max) {
    int result = value;
    if (value < min) {
      result = min;
    } else if (value > max) {
      result = max;
    }
    return result;
  }

  public void clampToParent(RelativeLayout.LayoutParams lp, View parent) {
    // The upper bounds keep the whole widget inside the parent: a widget 200 wide in a parent 1000
    // wide can start anywhere from 0 to 800.
    lp.leftMargin = clamp(lp.leftMargin, 0, parent.getWidth() - lp.width);
    lp.topMargin = clamp(lp.topMargin, 0, parent.getHeight() - lp.height);
  }

  private void updatePosition(float x, float y) {
    if (LOG.vable()) {
      LOG.v("EditorWidget::onPositionUpdate x:" + x + " y:" + y);
    }
    FrameLayout v = (FrameLayout) getView();
    View parent = (View) v.getParent();

    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();

    if (downPoint != null) {
      // Keep the drag delta
      x -= downPoint.x;
      y -= downPoint.y;
    }

    lp.leftMargin = (int) x;
    lp.topMargin = (int) y;
    clampToParent(lp, parent);

    int gridSize = editor.getGridSize();
    if (gridSize != 0) {
      // After clamping, integer division rounds down to a grid line, so with a grid of 25 the
      // value 110 becomes 100. A grid of zero means no snapping and also avoids dividing by zero.
      lp.leftMargin = gridSize * (lp.leftMargin / gridSize);
      lp.topMargin = gridSize * (lp.topMargin / gridSize);
    }
    v.setLayoutParams(lp);
    applyLayout(lp);
  }

  public void hide() {
    ((FrameLayout) getView()).setVisibility(View.GONE);
  }

  public void showAt(float x, float y) {
    // The widget is positioned before it is made visible, so it appears at its final place.
    updatePosition(x, y);
    ((FrameLayout) getView()).setVisibility(View.VISIBLE);
  }

  @Override
  protected void onStart() {
  }

  @Override
  protected void onStop() {
  }

  @Override
  protected void onDetach() {
  }

  public void setSelected(boolean selected) {
    // Selection is shown only by the border foreground.
    Resources res = getContext().getContext().getResources();
    ((FrameLayout) getView()).setForeground(
        selected
            ? res.getDrawable(R.drawable.gamepad_editor_widget_border)
            : null);
  }
}
