/*
 * Lets the user pick a pen color and a solid or dashed line from two radio groups, and applies
 * both choices to a paint state, a menu icon and a preview. Each color name from resources yields
 * two PenStyleEntry records, one solid and one dashed, and findEntry picks one by name and dash
 * flag. selectedIndex and dashIndex are shared by both listeners, so a change in either group
 * combines with the other's last value. loadPreferences restores both indexes, updateView checks
 * the matching buttons, and savePreferences writes them under two keys.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DashedPenRadioGroup extends BaseTableRadioGroup {
    /**
     * Two entries per color name, in resource order: solid, then dashed.
     */
    protected List<PenStyleEntry> entries;
    private String dashPrefKey;
    /**
     * Index into the dot name table; 0 is solid and any higher index is dashed.
     */
    int dashIndex;
    private RadioGroup dashGroup;

    public DashedPenRadioGroup(Resources res, RadioGroup radioGroup, String prefKey, String dashPrefKey, int defaultColorIndex) {
        super(res, radioGroup, prefKey, defaultColorIndex);
        this.dashPrefKey = dashPrefKey;
        buildEntries();
    }

    public DashedPenRadioGroup(Resources res, String prefKey, String dashPrefKey, int defaultColorIndex) {
        super(res, prefKey, defaultColorIndex);
        this.dashPrefKey = dashPrefKey;
        buildEntries();
    }

    @Override
    public void bindListeners(RadioGroup radioGroup, AbstractPaintState paintState, WBMenuPreview preview, BaseMenu menuCallback) {
        this.radioGroup = radioGroup;

        if (this.radioGroup != null) {
            this.radioGroup.setOnCheckedChangeListener(new RadioGroupListener(paintState, preview) {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkId) {
                    // Button tags hold the names; a button with no tag is ignored.
                    View rbView = group.findViewById(checkId);
                    if (rbView == null || rbView.getTag() == null)
                        return;

                    String nameStr = rbView.getTag().toString();
                    selectedIndex = indexOfColorName(nameStr);
                    // Uses the current dashIndex, so the icon matches the line style as well as
                    // the color.
                    PenStyleEntry entry = findEntry(nameStr, dashIndex);
                    paintState.setColor(entry.color);
                    menuCallback.setIconResource(entry.drawableId);
                    preview.setPaintState(paintState);
                }
            });
        }
    }

    /**
     * Binds the dash group and, only when that group is non-null, the color group too; if
     * dashRadioGroup is null, neither group is bound.
     */
    public void bindDashGroup(RadioGroup colorRadioGroup, RadioGroup dashRadioGroup,
                                AbstractPaintState paintState, WBMenuPreview preview, BaseMenu menuCallback) {
        this.dashGroup = dashRadioGroup;

        if (this.dashGroup != null) {
            this.dashGroup.setOnCheckedChangeListener(new RadioGroupListener(paintState, preview) {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkId) {
                    View rbView = group.findViewById(checkId);
                    if (rbView == null || rbView.getTag() == null)
                        return;

                    String nameStr = rbView.getTag().toString();
                    dashIndex = indexOfDotName(nameStr);
                    paintState.setDashEnable(isDashed(dashIndex));
                    // The color name comes from the stored index, so the icon keeps the last
                    // chosen color.
                    PenStyleEntry entry = findEntry(getColorNames().get(selectedIndex), dashIndex);
                    menuCallback.setIconResource(entry.drawableId);
                    preview.setPaintState(paintState);
                }
            });

            bindListeners(colorRadioGroup, paintState, preview, menuCallback);
        }
    }

    @Override
    public void updateView(BaseMenu menu) {
        // Needs both groups bound through bindDashGroup. Call it after loadPreferences so the
        // buttons show the restored indexes.
        int selectedColorId = findRadioIdByTag(radioGroup, getColorNames().get(selectedIndex));
        radioGroup.check(selectedColorId);
        int selectedDashId = findRadioIdByTag(dashGroup, getDotNames().get(dashIndex));
        dashGroup.check(selectedDashId);
        menu.setIconResource(getSelectedDrawableId());
    }

    @Override
    public void savePreferences(SharedPreferences preferences) {
        // Nothing is saved until the color group is bound; commit writes synchronously.
        if (this.radioGroup != null && preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            // save pen color
            editor.putInt(prefKey, selectedIndex);
            editor.putInt(dashPrefKey, dashIndex);
            editor.commit();
        }
    }

    @Override
    public void loadPreferences(SharedPreferences preferences, AbstractPaintState paintState) {
        if (preferences != null && paintState != null) {
            selectedIndex = preferences.getInt(prefKey, defaultIndex);
            // A missing dash key means solid.
            dashIndex = preferences.getInt(dashPrefKey, 0);

            // A saved index that no longer fits the table is reset: a saved 9 with 5 colors falls
            // back to defaultIndex.
            if (isIndexOutOfBounds(getColorNames().size(), selectedIndex))
                selectedIndex = defaultIndex;

            if (isIndexOutOfBounds(getDotNames().size(), dashIndex))
                dashIndex = 0;

            paintState.setColor(findEntry(getColorNames().get(selectedIndex), dashIndex).color);
            paintState.setDashEnable(isDashed(dashIndex));
        }
    }

    protected List<Integer> getColorValues() {
        return wrapIntArray(resources.getIntArray(R.array.wb_pen_color_value_table));
    }

    protected List<String> getColorNames() {
        String[] names = resources.getStringArray(R.array.wb_pen_color_name_table);
        return new catchArrayList<String>(Arrays.asList(names));
    }

    private List<String> getDotNames() {
        String[] names = resources.getStringArray(R.array.wb_dot_name_table);
        return new catchArrayList<String>(Arrays.asList(names));
    }

    /**
     * Linear search in which each pass rereads the resource table; an unknown name gives 0, the
     * first color.
     */
    final int indexOfColorName(String name) {
        for (int i = 0; i < getColorNames().size(); i++) {
            if (getColorNames().get(i).equals(name))
                return i;
        }
        return 0;
    }

    private int indexOfDotName(String name) {
        for (int i = 0; i < getDotNames().size(); i++) {
            if (getDotNames().get(i).equals(name))
                return i;
        }
        return 0;
    }

    /**
     * Dot index 0 is solid; 1 or 2 is dashed.
     */
    private boolean isDashed(int index) {
        return index > 0;
    }

    /**
     * Must stay in step with the color name table: color i uses entries 2i and 2i+1, so the third
     * color (i = 2) uses 4 and 5.
     */
    protected List<Integer> getDrawableIds() {
        // per color: solid drawable first, then dashed
        return wrapIntArray(new int[]{
                R.drawable.wb_shape_circle_red_selector,
                R.drawable.wb_shape_circle_dash_red_selector,
                R.drawable.wb_shape_circle_yellow_selector,
                R.drawable.wb_shape_circle_dash_yellow_selector,
                R.drawable.wb_shape_circle_blue_selector,
                R.drawable.wb_shape_circle_dash_blue_selector,
                R.drawable.wb_shape_circle_green_selector,
                R.drawable.wb_shape_circle_dash_green_selector,
                R.drawable.wb_shape_circle_black_selector,
                R.drawable.wb_shape_circle_dash_black_selector,
        });
    }

    /**
     * Returns the first entry with this name and dash flag, or null when none matches or entries
     * is unset.
     */
    private PenStyleEntry findEntry(String name, int dashIndex) {
        PenStyleEntry result = null;
        if (entries != null) {
            boolean isDash = isDashed(dashIndex);
            for (PenStyleEntry entry : entries) {
                if (entry.name.equals(name) && entry.dashed == isDash) {
                    result = entry;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public int getSelectedDrawableId() {
        PenStyleEntry entry = findEntry(getColorNames().get(selectedIndex), dashIndex);
        // 0 when no entry matches the current color and dash pair.
        return entry == null ? 0 : entry.drawableId;
    }

    // private method section

    private void buildEntries() {
        // indexOf finds the first match, so a repeated color name reuses the first occurrence's
        // color and drawables.
        if (entries == null) {
            entries = new ArrayList<PenStyleEntry>();
            for (String name : getColorNames()) {
                int nameIndex = getColorNames().indexOf(name);
                // solid
                entries.add(new PenStyleEntry(name, getColorValues().get(nameIndex),
                        (Integer) getDrawableIds().get(nameIndex * 2), false));
                // dash
                entries.add(new PenStyleEntry(name, getColorValues().get(nameIndex),
                        (Integer) getDrawableIds().get(nameIndex * 2 + 1), true));
            }
        }
    }
}
