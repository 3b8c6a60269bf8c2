/*
 * Lets the user pick a pen color from one radio group and applies it to a paint state, a menu icon
 * and a preview. A map built at construction links each resource color name to the color value and
 * toolbar drawable at the same index. The listener stores the chosen index, loadPreferences
 * restores it, updateView checks the matching button, and savePreferences writes it back.
 */
package com.galsario.remote.whiteboard.menu.component;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.widget.RadioGroup;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.whiteboard.WBMenuPreview;
import com.galsario.remote.whiteboard.menu.BaseMenu;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PenRadioGroup extends BaseTableRadioGroup {
    /**
     * Keyed by color name; filled once in the constructor.
     */
    protected HashMap<String, PenStyle> styleMap;

    public PenRadioGroup(Resources res, RadioGroup radioGroup, String prefKey, int defaultColorIndex) {
        super(res, radioGroup, prefKey, defaultColorIndex);
        buildStyleMap();
    }

    public PenRadioGroup(Resources res, String prefKey, int defaultColorIndex) {
        super(res, prefKey, defaultColorIndex);
        buildStyleMap();
    }

    @Override
    public void bindListeners(RadioGroup radioGroup, AbstractPaintState paintState, WBMenuPreview preview,
                              BaseMenu menuCallback) {
        this.radioGroup = radioGroup;

        if (this.radioGroup != null) {
            this.radioGroup.setOnCheckedChangeListener(new RadioGroupListener(paintState, preview) {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkId) {
                    View rbView = group.findViewById(checkId);
                    if (rbView == null || rbView.getTag() == null)
                        return;

                    // The tag is the color name, used for both the index and the style lookup.
                    String nameStr = rbView.getTag().toString();
                    selectedIndex = indexOfColorName(nameStr);
                    PenStyle style = getStyle(nameStr);
                    paintState.setColor(style.color);
                    menuCallback.setIconResource(style.drawableId);
                    preview.setPaintState(paintState);
                }
            });
        }
    }

    @Override
    public void updateView(BaseMenu menu) {
        // Needs a bound radio group. Call it after loadPreferences so the restored index is shown.
        int selectedId = findRadioIdByTag(radioGroup, getColorNames().get(selectedIndex));
        radioGroup.check(selectedId);
        menu.setIconResource(getSelectedDrawableId());
    }

    @Override
    public void savePreferences(SharedPreferences preferences) {
        // Saving is skipped until the group is bound.
        if (radioGroup != null && preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            // save pen color
            editor.putInt(prefKey, selectedIndex);
            editor.commit();
        }
    }

    @Override
    public void loadPreferences(SharedPreferences preferences, AbstractPaintState paintState) {
        if (preferences != null && paintState != null) {
            selectedIndex = preferences.getInt(prefKey, defaultIndex);

            // A saved index outside the table falls back to defaultIndex, e.g. 7 with 5 names.
            if (isIndexOutOfBounds(getColorNames().size(), selectedIndex))
                selectedIndex = defaultIndex;

            paintState.setColor(getStyle(getColorNames().get(selectedIndex)).color);
        }
    }

    protected List<Integer> getColorValues() {
        return wrapIntArray(resources.getIntArray(R.array.wb_pen_color_value_table));
    }

    protected List<String> getColorNames() {
        String[] names = resources.getStringArray(R.array.wb_pen_color_name_table);
        return new catchArrayList<String>(Arrays.asList(names));
    }

    /**
     * An unknown name maps to 0, the first color.
     */
    private int indexOfColorName(String name) {
        for (int i = 0; i < getColorNames().size(); i++) {
            if (getColorNames().get(i).equals(name))
                return i;
        }
        return 0;
    }

    /**
     * One toolbar drawable per color, in the order of the color name table; color i uses entry i.
     */
    protected List<Integer> getDrawableIds() {
        return wrapIntArray(new int[]{
                R.drawable.wb_toolbar_pen_red_selector,
                R.drawable.wb_toolbar_pen_yellow_selector,
                R.drawable.wb_toolbar_pen_blue_selector,
                R.drawable.wb_toolbar_pen_green_selector,
                R.drawable.wb_toolbar_pen_black_selector
        });
    }

    /**
     * Returns the mapped style, which is null for a name not in the map; the zero style is
     * returned only when the map itself is null.
     */
    final PenStyle getStyle(String name) {
        PenStyle style = new PenStyle(0, 0);
        return styleMap != null ? styleMap.get(name) : style;
    }

    @Override
    public int getSelectedDrawableId() {
        PenStyle style = getStyle(getColorNames().get(selectedIndex));
        return style.drawableId;
    }

    // private method section

    private void buildStyleMap() {
        if (styleMap == null) {
            styleMap = new HashMap<String, PenStyle>();
            for (String name : getColorNames()) {
                // indexOf gives the first match, so a repeated name reuses the same index, and the
                // second put stores identical values.
                int nameIndex = getColorNames().indexOf(name);
                styleMap.put(name, new PenStyle(getColorValues().get(nameIndex),
                        getDrawableIds().get(nameIndex)));
            }
        }
    }
}
