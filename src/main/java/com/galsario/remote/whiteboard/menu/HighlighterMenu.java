/*
 * Highlighter variant of the pen menu that reuses PenMenu's setup, show, hide and icon handling.
 * It swaps in a highlighter paint state, its own preference keys, the highlighter color table with
 * default index 1, and the highlighter layout. initControls and createPaintState are both called
 * from the PenMenu constructor, so they run before this constructor's body.
 */
package com.galsario.remote.whiteboard.menu;

import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.component.BaseSeekBar;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;
import com.galsario.remote.whiteboard.paintstate.HighlighterPaintState;

public class HighlighterMenu extends PenMenu {
    private static final int MIN_SIZE = 10;
    private static final int MAX_SIZE = 20;

    private static final int DEFAULT_COLOR_INDEX = 1;
    private static final String PREF_KEY_COLOR = "wb_highlighter_color";
    private static final String PREF_KEY_SIZE = "wb_highlighter_size";

    public HighlighterMenu(WhiteboardController whiteboard) {
        super(whiteboard);
    }

    @Override
    protected AbstractPaintState createPaintState() {
        return new HighlighterPaintState();
    }

    @Override
    protected void initControls() {
        sizeControl = new BaseSeekBar(PREF_KEY_SIZE, MIN_SIZE, MAX_SIZE);
        colorPicker = new HighlighterColorTable(
                this, whiteboard.getResources(), PREF_KEY_COLOR, DEFAULT_COLOR_INDEX);

        iconView = (ImageView) whiteboard.findView(R.id.wb_toolbar_highlighter);

    }


    @Override
    protected void addMenuView() {
        contentView = whiteboard.inflateLayout(R.layout.wb_menu_highlighter);
        container.addView(contentView, 0);

        RadioGroup grpHighlighterColor = (RadioGroup) contentView.findViewById(R.id.wb_menu_color_radio_group);
        // The color group and the slider are bound to the paint state that setup built through
        // createPaintState.
        colorPicker.bindListeners(grpHighlighterColor, paintState, preview, this);

        SeekBar highlighterSizeBar = (SeekBar) contentView.findViewById(R.id.wb_menu_highlighter_sizeBar);
        sizeControl.bindListeners(highlighterSizeBar, paintState, preview, this);
    }

}
