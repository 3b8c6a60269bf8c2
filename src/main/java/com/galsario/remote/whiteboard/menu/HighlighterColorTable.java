/*
 * Supplies the highlighter menu's color choices to the shared pen radio group. The color values
 * and names come from the highlighter resource arrays, and the selector drawables come from a
 * fixed list of five.
 */
package com.galsario.remote.whiteboard.menu;

import android.content.res.Resources;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.whiteboard.menu.component.PenRadioGroup;

import java.util.Arrays;
import java.util.List;

class HighlighterColorTable extends PenRadioGroup {

    final HighlighterMenu owner;

    HighlighterColorTable(HighlighterMenu menu, Resources res, String defalutId, int defaultIndex) {
        super(res, defalutId, defaultIndex);
        owner = menu;
    }

    @Override
    protected List<Integer> getColorValues() {
        return wrapIntArray(resources.getIntArray(R.array.wb_hpen_color_value_table));
    }

    @Override
    protected List<String> getColorNames() {
        String[] temp = resources.getStringArray(R.array.wb_hpen_color_name_table);
        return new catchArrayList<>(Arrays.asList(temp));
    }

    @Override
    protected List<Integer> getDrawableIds() {
        // wrapIntArray turns the int array into the List of Integer that this override must
        // return, keeping the order written here.
        return wrapIntArray(new int[] {
                R.drawable.wb_toolbar_hpen_red_selector,
                R.drawable.wb_toolbar_hpen_yellow_selector,
                R.drawable.wb_toolbar_hpen_blue_selector,
                R.drawable.wb_toolbar_hpen_green_selector,
                R.drawable.wb_toolbar_hpen_purple_selector,
        });
    }
}
