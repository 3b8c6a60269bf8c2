/*
 * Popup menu with two screen effect buttons. Their click handlers start or end pinch zoom on the
 * whiteboard and then close the menu.
 */
package com.galsario.remote.whiteboard.menu;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.whiteboard.WhiteboardController;

public class ScreenEffectsMenu extends BaseMenu {

    private ImageView maskButton;
    private ImageView spotlightButton;

    public ScreenEffectsMenu(WhiteboardController whiteboard) {
        super(whiteboard);
    }

    @Override
    public void createView() {
        // The base layout is not inflated here, so this menu has no preview and no paint state.
        container = (ViewGroup) whiteboard.inflateLayout(R.layout.wb_menu_screen_effects);

        maskButton = (ImageView) container.findViewById(R.id.wb_tool_se_mask);
        maskButton.setOnClickListener(new MaskListener(this));

        spotlightButton = (ImageView) container.findViewById(R.id.wb_tool_se_spotlight);
        spotlightButton.setOnClickListener(new SpotlightListener(this));
    }
}
