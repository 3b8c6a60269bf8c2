/*
 * Supplies the text tool's color grid with five selector drawables, handing them to the pen group
 * base class along with the preference key and column count.
 */
package com.galsario.remote.whiteboard.menu;

import android.content.res.Resources;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.whiteboard.menu.component.PenRadioGroup;

import java.util.List;

class TextPenRadioGroup extends PenRadioGroup {
    final TextMenu owner;
    
    TextPenRadioGroup(TextMenu owner, Resources resources, String prefKey, int columns) {
        super(resources, prefKey, columns);
        this.owner = owner;
    }
    
    @Override
    protected List<Integer> getDrawableIds() {
        // Five solid colors with no dashed variants: red, yellow, blue, green and black.
        int[] ids = new int[] {R.drawable.wb_toolbar_text_red_selector, R.drawable.wb_toolbar_text_yellow_selector, R.drawable.wb_toolbar_text_blue_selector, R.drawable.wb_toolbar_text_green_selector, R.drawable.wb_toolbar_text_black_selector};
        return wrapIntArray(ids);
    }
}
