/*
 * Holds everything ShapeMenu keeps for one shape tab: its paint state, its views, and the size and
 * color components that edit it.
 */
package com.galsario.remote.whiteboard.menu;

import android.view.View;
import android.widget.ImageView;

import com.galsario.remote.whiteboard.WBMenuPreview;
import com.galsario.remote.whiteboard.menu.component.BaseSeekBar;
import com.galsario.remote.whiteboard.menu.component.BaseTableRadioGroup;
import com.galsario.remote.whiteboard.paintstate.ShapePaintState;

class ShapeTabState {
    public ShapePaintState paintState;
    public View tabView;
    public WBMenuPreview preview;
    public ImageView indicator;
    public BaseSeekBar sizeComponent;
    /**
     * Holds a stamp group for the icon tab and a dashed color group for the others.
     */
    public BaseTableRadioGroup colorGroup;
}
