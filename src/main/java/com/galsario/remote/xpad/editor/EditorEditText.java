/*
 * Text field for the editor that applies the gamepad input filters when it is created. It clears
 * its focus when the back key is pressed and refuses drag-and-drop, so it takes no part in drags.
 */
package com.galsario.remote.xpad.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.galsario.remote.utils.StLogger;
import com.galsario.remote.xpad.GamepadUtil;

public class EditorEditText extends EditText implements View.OnKeyListener {
  private static final String LOG_TAG = "ST-Xpad";

  private static final StLogger LOGGER = StLogger.instance(LOG_TAG, 3);

  public EditorEditText(Context context) {
    this(context, null);
  }

  public EditorEditText(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EditorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setFilters(GamepadUtil.createInputFilters());
    setOnKeyListener(this);
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    if (LOGGER.vable()) {
      LOGGER.v("EditorEditText::onKey keyCode:" + keyCode + " keyAction:" + event.getAction());
    }
    // Clear focus when the back key is pressed

    if (keyCode == KeyEvent.KEYCODE_BACK && v.hasFocus()) {
      v.clearFocus();
    }

    // Returning false leaves the key unconsumed, so the back key still goes on to its normal
    // handling after focus is cleared.
    return false;
  }

  @Override
  public boolean dispatchDragEvent(DragEvent event) {
    switch (event.getAction()) {
      case DragEvent.ACTION_DRAG_STARTED:
        // Refusing the drag start means that, under Android's drag rules, this view gets no
        // further events for that drag except its end, so a dragged widget is never dropped into
        // the text.
        return false;
      default:
        return super.dispatchDragEvent(event);
    }
  }
}
