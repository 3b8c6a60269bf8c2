/*
 * Connects the background color grid to the key preview and to the button's stored color index.
 * The constructor fills the grid from a fixed two-entry color list. A click or loadColor takes a
 * ColorItem from a cell's tag, keeps it as the current selection and paints its released drawable
 * behind the preview. saveColor writes the selection back as its position in that list.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.xpad.editor.EditableButtonInfo;

import java.util.Arrays;

class ColorTableBinding implements AdapterView.OnItemClickListener {

    final XpadWizardKeysAppearance owner;

    private ColorItem[] colors;

    private GridView grid;

    private ImageView preview;

    private ColorItem selected;

    public ColorTableBinding(XpadWizardKeysAppearance owner, View container, ImageView preview) {
        this.owner  = owner;

        // Array order defines the stored color index: 0 is the standard pair and 1 is the
        // light_blue pair.
        colors = new ColorItem[] {
                new ColorItem(this, R.drawable.std_gp_bg_pressed,            R.drawable.std_gp_bg_released),
                new ColorItem(this, R.drawable.std_gp_bg_pressed_light_blue, R.drawable.std_gp_bg_released_light_blue)
        };

        grid = (GridView)container.findViewById(R.id.xpad_color_table);
        grid.setAdapter(new ColorTableAdapter(this, container.getContext(), 0, Arrays.asList(colors)));
        grid.setOnItemClickListener(this);

        this.preview = preview;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        if (null == itemView) {
            return;
        }
        selected = (ColorItem)itemView.getTag();
        if (null != selected) {
            preview.setBackgroundResource(selected.releasedRes);
        }
    }

    public void loadColor(EditableButtonInfo button) {
        if (null == button) {
            return;
        }
        // The stored index is used directly as an adapter position, so it must be 0 or 1;
        // saveColor only writes such values.
        int index = button.getBGColor();
        ListAdapter adapter = grid.getAdapter();
        View itemView = adapter.getView(index, null, null);

        selected = (ColorItem)itemView.getTag();

        preview.setBackgroundResource(selected.releasedRes);
    }

    public void saveColor(EditableButtonInfo button) {
        if (null == button) {
            return;
        }
        // With no selection the index falls back to 0; a selection that matches no entry leaves
        // the button's color unchanged.
        if (null != selected) {
            for (int i = 0; i < colors.length; i++) {
                if (selected.isSameColor(colors[i])) {
                    button.setBGColor(i);
                    return;
                }
            }
        } else {
            button.setBGColor(0);
        }
    }
}
