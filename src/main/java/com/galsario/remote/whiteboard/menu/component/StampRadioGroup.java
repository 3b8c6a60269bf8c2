/*
 * Manages the stamp choice in the whiteboard shape menu. Stamps are keyed by the names in the
 * wb_stamp_name_table string array, and buildItems pairs each name by position with entries of
 * three fixed six-value lists to build a StampItem map. bindListeners hooks one shared
 * IconChangeListener onto every radio button under the group, and that listener writes
 * selectedIndex when the user picks a stamp. updateView, savePreferences and loadPreferences then
 * read or persist that index and push the chosen stamp into the menu icon or the ShapePaintState.
 */
package com.galsario.remote.whiteboard.menu.component;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.whiteboard.WBConsts;
import com.galsario.remote.whiteboard.WBMenuPreview;
import com.galsario.remote.whiteboard.menu.BaseMenu;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;
import com.galsario.remote.whiteboard.paintstate.ShapePaintState;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Stamp's RadioGroup
 */
public class StampRadioGroup extends BaseTableRadioGroup {
    /**
     * Name-to-item map, built once by buildItems; findItem returns null for unknown names.
     */
    protected HashMap<String, StampItem> stampItems;
    /******************************************************************************************
     * Temporary tool object
     ******************************************************************************************/
    private IconChangeListener listener;

    public StampRadioGroup(Resources resources, RadioGroup table,
                           String prefKey, int defauldIndex) {
        super(resources, table, prefKey, defauldIndex);
        buildItems();
    }

    public StampRadioGroup(Resources resources, String prefKey, int defauldIndex) {
        super(resources, prefKey, defauldIndex);
        buildItems();
    }

    @Override
    public void bindListeners(RadioGroup group, AbstractPaintState preview, WBMenuPreview preview2, BaseMenu menu) {
        // The group is stored even when null, and savePreferences then skips saving.
        radioGroup = group;

        if (radioGroup != null) {
            listener = new IconChangeListener(this, (ShapePaintState) preview,
                    preview2, menu);
            attachListenerTo(radioGroup, listener);
        }
    }

    /**
     * Walks the view tree depth first, so radio buttons nested inside layout containers also get
     * the listener; views that are neither buttons nor groups are ignored.
     */
    private void attachListenerTo(View view, IconChangeListener listener) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(listener);
        } else if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                attachListenerTo(parent.getChildAt(i), listener);
            }
        }
        return;
    }

    @Override
    public void updateView(BaseMenu callback) {
        int id;

        /******************************************************************************************
         * Update the RadioGroup status
         ******************************************************************************************/
        id = findRadioIdByTag(radioGroup,
                getStampNames().get(selectedIndex));

        radioGroup.check(id);

        /******************************************************************************************
         * Update RadioButton status
         ******************************************************************************************/
        RadioButton rbtn = ((RadioButton) radioGroup.findViewById(id));

        // rbtn is null when no view has that id; in that case only the group's check call applies.
        if (rbtn != null) {
            rbtn.setChecked(true);
        }

        /******************************************************************************************
         * Update Icon
         ******************************************************************************************/
        callback.setIconResource(getSelectedDrawableId());

    }

    @Override
    public void savePreferences(SharedPreferences pref) {
        if ((radioGroup != null) && (pref != null)) {

            SharedPreferences.Editor editor = pref.edit();

            // Only the position is stored, so reordering the name array changes which stamp a
            // saved value selects.
            editor.putInt(prefKey, selectedIndex);

            // commit writes synchronously, and its boolean result is dropped.
            editor.commit();
        }

        return;
    }

    @Override
    public void loadPreferences(SharedPreferences pref, AbstractPaintState preview) {
        if ((pref != null) && (preview != null)) {
            selectedIndex = pref.getInt(prefKey, defaultIndex);
            // A stored index that isIndexOutOfBounds rejects for the current name count falls back
            // to defaultIndex.
            if (isIndexOutOfBounds(getStampNames().size(), selectedIndex)) {
                selectedIndex = defaultIndex;
            }
            /******************************************************************************************
             * Value Initialization
             ******************************************************************************************/
            StampItem item = findItem(getStampNames().get(selectedIndex));
            // Only the paint state is set here; the radio buttons and the menu icon follow when
            // updateView runs.
            Drawable drawable = resources.getDrawable(item.iconRes);
            ((ShapePaintState) preview).getType().setIcon(drawable);
            ((ShapePaintState) preview).getType().setIconIndex(item.iconIndex);

        }

        return;
    }

    /**
     * Stamp enum ordinals in the same order as the name array; buildItems stores them in
     * StampItem.iconIndex.
     */
    protected List<Integer> getSubtypeOrdinals() {
        return wrapIntArray(new int[] {
            WBConsts.DRAW_SUBTYPE_STAMP_ENUM.DRAW_SUBTYPE_STAMP_HEART.ordinal(),
            WBConsts.DRAW_SUBTYPE_STAMP_ENUM.DRAW_SUBTYPE_STAMP_STAR.ordinal(),
            WBConsts.DRAW_SUBTYPE_STAMP_ENUM.DRAW_SUBTYPE_STAMP_CHECK.ordinal(),
            WBConsts.DRAW_SUBTYPE_STAMP_ENUM.DRAW_SUBTYPE_STAMP_X.ordinal(),
            WBConsts.DRAW_SUBTYPE_STAMP_ENUM.DRAW_SUBTYPE_STAMP_SMILE.ordinal(),
            WBConsts.DRAW_SUBTYPE_STAMP_ENUM.DRAW_SUBTYPE_STAMP_POINTER.ordinal()
        });
    }

    final List<String> getStampNames() {
        // Read from resources on every call, so a loop that calls this pays one lookup per call.
        String[] names = resources.getStringArray(R.array.wb_stamp_name_table);

        return new catchArrayList<>(Arrays.asList(names));
    }

    /**
     * Selector drawables stored in StampItem.subtype, which getSelectedDrawableId and
     * IconChangeListener pass to BaseMenu.setIconResource.
     */
    private List<Integer> getSelectorIconIds() {
        return wrapIntArray(new int[] {
            R.drawable.wb_shape_icon_heart_selector, R.drawable.wb_shape_icon_star_selector,
            R.drawable.wb_shape_icon_check_selector, R.drawable.wb_shape_icon_x_selector,
            R.drawable.wb_shape_icon_smile_selector, R.drawable.wb_shape_icon_point_selector
        });
    }

    /**
     * Menu drawables stored in StampItem.iconRes and loaded as the paint state's icon.
     */
    private List<Integer> getMenuIconIds() {
        return wrapIntArray(new int[] {
            R.drawable.wb_menu_shape_heart, R.drawable.wb_menu_shape_star,
            R.drawable.wb_menu_shape_check, R.drawable.wb_menu_shape_delete,
            R.drawable.wb_menu_shape_smile, R.drawable.wb_menu_shape_arrow
        });
    }

    StampItem findItem(String name) {
        return (stampItems != null) ? stampItems.get(name) : null;
    }

    @Override
    public int getSelectedDrawableId() {
        // selectedIndex must fall inside the name array; a name with no item gives null here and a
        // NullPointerException on the next line.
        StampItem item = findItem(getStampNames().get(selectedIndex));

        return item.subtype;
    }

    private void buildItems() {
        // Builds only while the map is null, so repeated calls keep the first build.
        if (stampItems == null) {

            stampItems = new HashMap<String, StampItem>();
            for (String ns : getStampNames()) {
                // indexOf returns the first match, so duplicate names share one index and the
                // later put overwrites the same key; the name array must not have more entries
                // than the three six-value lists.
                int index = getStampNames().indexOf(ns);

                StampItem item = new StampItem(this, getSelectorIconIds().get(index),
                                               getMenuIconIds().get(index), getSubtypeOrdinals().get(index));

                stampItems.put(ns, item);
            }

        }
    }
}
