/*
 * Popup menu for the pen tool, with a color radio group and a size slider whose values are kept in
 * the whiteboard's tool preferences. The constructor creates the controls, then setup builds a
 * paint state, loads the saved size and color into it, and shows the selected color's drawable as
 * the toolbar icon. The view is built on first show and binds both controls to the paint state.
 * Each show refreshes the controls, and each close through dismiss saves them.
 */
package com.galsario.remote.whiteboard.menu;

import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.component.BaseSeekBar;
import com.galsario.remote.whiteboard.menu.component.BaseTableRadioGroup;
import com.galsario.remote.whiteboard.menu.component.PenRadioGroup;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;
import com.galsario.remote.whiteboard.paintstate.PenPaintState;

public class PenMenu extends BaseMenu {
    private static final int MIN_SIZE = 10;
    private static final int MAX_SIZE = 20;

    private static final int DEFAULT_COLOR_INDEX = 0;
    private static final String PREF_KEY_COLOR = "wb_pen_color";
    private static final String PREF_KEY_SIZE = "wb_pen_size";

    protected BaseSeekBar sizeControl;
    protected BaseTableRadioGroup colorPicker;


    public PenMenu(WhiteboardController whiteboard) {
        super(whiteboard);
        // Order matters: setup reads preferences through the controls and sets the icon view, both
        // of which initControls creates.
        initControls();
        setup();
    }

    protected void initControls() {
        sizeControl = new BaseSeekBar(PREF_KEY_SIZE, MIN_SIZE, MAX_SIZE);
        colorPicker = new PenRadioGroup(whiteboard.getResources(), PREF_KEY_COLOR, DEFAULT_COLOR_INDEX);
        iconView = (ImageView) whiteboard.findView(R.id.wb_toolbar_pen);
    }

    protected AbstractPaintState createPaintState() {
        return new PenPaintState();
    }

    @Override
    public void setup() {
        // Each call replaces the paint state with a new one, which the controls then fill from the
        // saved preferences.
        paintState = createPaintState();

        SharedPreferences prefs = whiteboard.getToolPrefs();
        sizeControl.loadPreferences(prefs, paintState);
        colorPicker.loadPreferences(prefs, paintState);

        setIconResource(colorPicker.getSelectedDrawableId());
    }

    protected void addMenuView() {
        contentView = whiteboard.inflateLayout(R.layout.wb_menu_pen);
        // Index 0 places the pen controls ahead of the base layout's children, including the
        // preview.
        container.addView(contentView, 0);

        RadioGroup grpPenColor = (RadioGroup) contentView.findViewById(R.id.wb_menu_color_radio_group);
        colorPicker.bindListeners(grpPenColor, paintState, preview, this);

        SeekBar penSizeBar = (SeekBar) contentView.findViewById(R.id.wb_menu_pen_sizeBar);
        sizeControl.bindListeners(penSizeBar, paintState, preview, this);
    }

    @Override
    public void createView() {
        super.createView();
        addMenuView();
    }

    @Override
    protected void onHidden() {
        SharedPreferences prefs = whiteboard.getToolPrefs();
        sizeControl.savePreferences(prefs);
        colorPicker.savePreferences(prefs);
    }

    @Override
    protected void onShown() {
        sizeControl.updateView(this);
        colorPicker.updateView(this);
    }

    @Override
    public void setIconResource(int resId) {
        iconView.setImageResource(resId);
        // Besides setting the toolbar image, this also reports the id to the whiteboard as the
        // last picked icon.
        whiteboard.setLastPickedIcon(resId);
    }

    @Override
    public int getIconResId() {
        // Returns 0, meaning no icon, if this is called before initControls has set the color
        // picker.
        return colorPicker != null ? colorPicker.getSelectedDrawableId() : 0;
    }

}
