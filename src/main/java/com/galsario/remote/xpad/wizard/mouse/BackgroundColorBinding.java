/*
 * Binds a grid of background color choices to a preview image for the mouse button being edited.
 * Two ColorItem entries, each a pair of pressed and released drawables, feed the grid through
 * ColorAdapter, and every grid cell carries its ColorItem as a tag. showButtonColors loads the
 * button's current colors and picks the selection. Grid taps then change the selection and the
 * preview, and applyColor writes the selected item's position in the colors array back to the
 * button as its color index.
 */
package com.galsario.remote.xpad.wizard.mouse;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.xpad.editor.EditableButtonInfo;
import com.galsario.remote.xpad.profile.dao.ButtonInfo;

import java.util.Arrays;

class BackgroundColorBinding implements AdapterView.OnItemClickListener {

    final XpadWizardMouseAppearance appearance;
    private GridView colorGrid;
    private ImageView preview;
    private ColorItem[] colors;
    private ColorItem selected;

    public BackgroundColorBinding(XpadWizardMouseAppearance appearance, View parent, ImageView preview) {
        this.appearance = appearance;
        // Array order defines the stored color index: position 0 is the standard pair, which
        // applyColor also uses as the default, and position 1 is the light blue pair.
        this.colors = new ColorItem[] {
                new ColorItem(this, R.drawable.std_mouse_bg_pressed, R.drawable.std_mouse_bg_released),
                new ColorItem(this, R.drawable.std_mouse_bg_pressed_light_blue, R.drawable.std_mouse_bg_released_light_blue)
        };
        this.colorGrid = (GridView) parent.findViewById(R.id.xpad_color_table);
        this.colorGrid.setAdapter(new ColorAdapter(this, parent.getContext(), 0, Arrays.asList(this.colors)));
        this.colorGrid.setOnItemClickListener(this);

	    this.preview = preview;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(view != null) {
            // The tag, set by ColorAdapter, is the ColorItem the cell shows. The preview always
            // shows the released drawable.
            this.selected = (ColorItem) view.getTag();
	        if (this.selected != null) {
		        this.preview.setBackgroundResource(this.selected.releasedRes);
	        }
        }
    }

    /**
     * Pre-select the color matching the button's background, or the
     * one at the button's stored color index if none matches.
     */
    public void showButtonColors(EditableButtonInfo editInfo) {
        if (editInfo != null) {
	        ButtonInfo bi = editInfo.getButtonInfo();
	        int rbUp = appearance.helper.resolveDrawableId(bi.getBackgroundUp());
	        int rbDown = appearance.helper.resolveDrawableId(bi.getBackgroundDown());

	        // The constructor takes pressed then released, so the down background goes first.
	        // matches compares both ids, so a button whose drawables match an entry in only one id
	        // finds no entry.
	        ColorItem current = new ColorItem(this, rbDown, rbUp);
            // try to match up the color id by colors
	        int idx = -1;
	        for (int i = 0; i < this.colors.length; i++) {
		        if (current.matches(this.colors[i])) {
			        idx = i;
			        break;
		        }
	        }

	        // pre-select color in grid
	        if (idx >= 0) {
		        ListAdapter adapter = this.colorGrid.getAdapter();
                // Builds a fresh view at that position only to read its tag, which is the
                // ColorItem at idx.
                View v = adapter.getView(idx, null, null);
		        this.selected = (ColorItem) v.getTag();
		        this.preview.setBackgroundResource(this.selected.releasedRes);
	        } else {
                // With no drawable match, the button's stored color index picks the entry; for
                // example, an index of 1 selects the light blue pair.
                this.selected = (ColorItem) this.colorGrid.getAdapter().getView(editInfo.getBGColor(), null, null).getTag();
	        }
	        this.preview.setBackgroundResource(this.selected.releasedRes);
	        // The foreground image is shown only when its name resolves to a positive drawable id.
	        int fUp = appearance.helper.resolveDrawableId(editInfo.getForegroundUp());
	        if (fUp > 0) {
		        this.preview.setImageResource(fUp);
	        }
        }
    }

    /**
     * Stores the index of the first colors entry equal to the selection. If the selection equals
     * no entry, the button's color index is left unchanged.
     */
    public void applyColor(EditableButtonInfo info) {
        if (info != null) {
            if (this.selected != null) {
                for (int i = 0; i < this.colors.length ; i++) {
                    if ( this.selected.matches(this.colors[i])) {
                        info.setBGColor(i);
                        break;
                    }
                }
            } else {
                // default color id is 0
                info.setBGColor(0);
            }
        }
    }

}
