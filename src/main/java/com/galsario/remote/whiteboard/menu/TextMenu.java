/*
 * Text tool menu that reuses PenMenu, supplying a text paint state, a size bar and a color grid,
 * then binding both to the text layout's widgets.
 */
package com.galsario.remote.whiteboard.menu;

import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.component.BaseSeekBar;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;
import com.galsario.remote.whiteboard.paintstate.TextPaintState;

public class TextMenu extends PenMenu {

    private static final int TEXT_MIN_SIZE = 10;
    private static final int TEXT_MAX_SIZE = 20;
    /**
     * Passed to the color group as its column count, so five colors form rows of two.
     */
    private static final int TEXT_COLOR_COUNT = 2;

    private static final String TEXT_SIZE_PREF_KEY = "wb_text_size";
    private static final String TEXT_COLOR_PREF_KEY = "wb_text_color";

    public TextMenu(final WhiteboardController wb) {
        super(wb);
    }

    @Override
    protected AbstractPaintState createPaintState() {
        return new TextPaintState();
    }

    @Override
    protected void initControls() {
        // Text size is limited to the same 10 to 20 range as the shape sizes.
        sizeControl = new BaseSeekBar(TEXT_SIZE_PREF_KEY, TEXT_MIN_SIZE, TEXT_MAX_SIZE);
        colorPicker = new TextPenRadioGroup(this, whiteboard.getResources(), TEXT_COLOR_PREF_KEY, TEXT_COLOR_COUNT);

        iconView = (ImageView) whiteboard.findView(R.id.wb_toolbar_text);
    }

    @Override
    protected void addMenuView() {
        // The text layout goes before the container's other children; unlike ShapeMenu, the shared
        // preview stays and is the one the controls update.
        contentView = whiteboard.inflateLayout(R.layout.wb_menu_text);

        container.addView(contentView, 0);

        // bind color picker & size menu
        RadioGroup colorGroup = (RadioGroup) contentView.findViewById(R.id.wb_menu_color_radio_group);

        // Color and size changes both write to the same paint state and refresh the same preview.
        colorPicker.bindListeners(colorGroup, paintState, preview, this);

        SeekBar sizeBar = (SeekBar) contentView.findViewById(R.id.wb_menu_text_sizeBar);

        sizeControl.bindListeners(sizeBar, paintState, preview, this);
    }
}
