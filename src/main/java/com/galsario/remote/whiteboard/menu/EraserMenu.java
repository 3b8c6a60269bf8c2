/*
 * Popup menu for the eraser tool, holding a size slider and a clear-all button. The constructor
 * builds the slider and finds the toolbar icon, then setup creates a fresh eraser paint state and
 * loads the saved size into it. The size is written back to the tool preferences whenever the menu
 * closes through dismiss, and each show records the eraser icon as the last picked one.
 */
package com.galsario.remote.whiteboard.menu;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.component.BaseSeekBar;
import com.galsario.remote.whiteboard.paintstate.EraserPaintState;

public class EraserMenu extends BaseMenu {
    private static final int MIN_SIZE = 10;
    private static final int MAX_SIZE = 20;
    private static final String PREF_KEY_SIZE = "wb_eraser_size";

    private BaseSeekBar sizeControl;
    private View clearAllButton;


    public EraserMenu(WhiteboardController whiteboard) {
        super(whiteboard);

        // initControls must run before setup, since setup loads preferences through the slider
        // that initControls creates.
        initControls();
        setup();
    }

    private void initControls() {
        sizeControl = new BaseSeekBar(PREF_KEY_SIZE, MIN_SIZE, MAX_SIZE);
        iconView = (ImageView) whiteboard.findView(R.id.wb_toolbar_eraser);
    }

    @Override
    public void setup() {
        paintState = new EraserPaintState();

        SharedPreferences prefs = whiteboard.getToolPrefs();
        sizeControl.loadPreferences(prefs, paintState);

        // This goes to the no-op override below, so the toolbar icon is left as it is.
        setIconResource(0);
    }

    @Override
    public void createView() {
        super.createView();

        contentView = whiteboard.inflateLayout(R.layout.wb_menu_eraser);
        // Index 0 places the eraser controls ahead of the base layout's children, including the
        // preview.
        container.addView(contentView, 0);

        SeekBar sizeBar = (SeekBar) contentView.findViewById(R.id.wb_menu_eraser_sizeBar);
        sizeControl.bindListeners(sizeBar, paintState, preview, this);

        clearAllButton = (View) contentView.findViewById(R.id.wb_menu_eraser_all);
        clearAllButton.setOnClickListener(new ClearAllListener(this));
    }

    @Override
    protected void onHidden() {
        SharedPreferences prefs = whiteboard.getToolPrefs();
        sizeControl.savePreferences(prefs);
    }

    @Override
    protected void onShown() {
        sizeControl.updateView(this);
        whiteboard.setLastPickedIcon(R.drawable.wb_eraser_d);
    }

    @Override
    public void setIconResource(int resId) {
        //do nothing
    }

    @Override
    public int getIconResId() {
        return R.drawable.wb_eraser_d;
    }
}
