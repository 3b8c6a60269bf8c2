/*
 * Supplies the line tab's color grid with its drawables, passing the color key, dash key and
 * column count to the dashed pen group base class; ShapeMenu creates it with three columns.
 */
package com.galsario.remote.whiteboard.menu;

import android.content.res.Resources;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.whiteboard.menu.component.DashedPenRadioGroup;

import java.util.List;

class LinePenRadioGroup extends DashedPenRadioGroup {
    final ShapeMenu owner;

    LinePenRadioGroup(ShapeMenu owner, Resources resources, String prefKey, String dashPrefKey, int columns) {
        super(resources, prefKey, dashPrefKey, columns);
        this.owner = owner;
    }

    @Override
    protected List<Integer> getDrawableIds() {
        // Ten entries: each of red, yellow, blue, green and black appears as a solid drawable
        // followed by its dashed one.
        return wrapIntArray(new int[] {R.drawable.wb_shape_line_red_selector,
                R.drawable.wb_shape_line_dash_red_selector, R.drawable.wb_shape_line_yellow_selector,
                R.drawable.wb_shape_line_dash_yellow_selector, R.drawable.wb_shape_line_blue_selector,
                R.drawable.wb_shape_line_dash_blue_selector, R.drawable.wb_shape_line_green_selector,
                R.drawable.wb_shape_line_dash_green_selector, R.drawable.wb_shape_line_black_selector,
                R.drawable.wb_shape_line_dash_black_selector});
    }
}
