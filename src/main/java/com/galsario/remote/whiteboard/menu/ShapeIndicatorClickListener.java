/*
 * Switches ShapeMenu's visible shape tab when one of its five indicator images is tapped, by
 * updating the menu's shared tab map and currentType and then refreshing the toolbar icon.
 */
package com.galsario.remote.whiteboard.menu;

import android.view.View;

import com.galsario.remote.business.mikroscan.R;

class ShapeIndicatorClickListener implements View.OnClickListener {
    final ShapeMenu owner;
    
    ShapeIndicatorClickListener(ShapeMenu owner) {
        this.owner = owner;
    }
    
    /**
     * Needs createView to have filled in each tab's indicator and tabView first; an unrecognised
     * id falls back to OVAL. For example, tapping the rect indicator while OVAL is current
     * deselects and hides the oval tab, then selects and shows the rect tab.
     */
    @Override public void onClick(View v) {
        ShapeType newType = ShapeType.OVAL;
        switch(v.getId()) {
            case R.id.wb_menu_shape_indicator_oval:
                newType = ShapeType.OVAL;
                break;
            case R.id.wb_menu_shape_indicator_rect:
                newType = ShapeType.RECT;
                break;
            case R.id.wb_menu_shape_indicator_line:
                newType = ShapeType.LINE;
                break;
            case R.id.wb_menu_shape_indicator_arrow:
                newType = ShapeType.ARROW;
                break;
            case R.id.wb_menu_shape_indicator_icon:
                newType = ShapeType.ICON;
                break;
            default:
                break;
        }
        
        ShapeTabState state = owner.tabStates.get(owner.currentType);
        state.indicator.setSelected(false);
        state.tabView.setVisibility(View.GONE);
        
        state = owner.tabStates.get(newType);
        state.indicator.setSelected(true);
        state.tabView.setVisibility(View.VISIBLE);
        
        // Set before the icon lookup below so the icon comes from the newly chosen tab's
        // selection.
        owner.currentType = newType;

        // Despite the name, the value is a drawable resource id from the tab's color or stamp
        // group, so it can go straight to setIconResource.
        final int iconResId = owner.getSelectedColorIndex(owner.currentType);
        owner.setIconResource(iconResId);
    }
}
