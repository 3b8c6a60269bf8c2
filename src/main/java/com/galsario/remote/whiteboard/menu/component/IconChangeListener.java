/*
 * Reacts to a stamp button being checked. It keeps one button checked by unchecking the one it
 * checked before. It then finds the stamp whose name equals the button's tag in the owning
 * StampRadioGroup and pushes that stamp's drawable and index into the shape paint state, its
 * subtype value to the menu, and the updated state to the preview. StampRadioGroup.bindListeners
 * attaches one instance to every radio button under the group, so checkedButton is shared by all
 * of them.
 */
package com.galsario.remote.whiteboard.menu.component;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

import com.galsario.remote.whiteboard.WBMenuPreview;
import com.galsario.remote.whiteboard.menu.BaseMenu;
import com.galsario.remote.whiteboard.paintstate.ShapePaintState;

/**
 * Icon handler of Stamp
 * 
 */
class IconChangeListener implements CompoundButton.OnCheckedChangeListener {
    final StampRadioGroup owner;
    /**
     * Last button this listener checked; null until the first selection.
     */
    private CompoundButton checkedButton;
    private ShapePaintState paintState;
    private WBMenuPreview preview;

    private BaseMenu menuCallback;

    public IconChangeListener(StampRadioGroup owner, ShapePaintState paintState, WBMenuPreview preview, BaseMenu callback) {
        this.owner = owner;
        this.paintState = paintState;
        this.preview = preview;
        this.menuCallback = callback;

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (BaseTableRadioGroup.LOG.vable()) {
            BaseTableRadioGroup.LOG.v("IconChangeListener::onCheckedChanged()+");
        }

        // Unchecking the previous button calls back into this method with isChecked false, which
        // this test ignores; checking the same button again is ignored too.
        if ((isChecked) && (checkedButton != buttonView)) {
            if (checkedButton != null) {
                checkedButton.setChecked(false);
            }

            checkedButton = buttonView;

            if (buttonView.getTag() != null) {
                String tag = buttonView.getTag().toString();

                // A tag that is not in the name array gives -1 here and a null item below.
                owner.selectedIndex = owner.getStampNames().indexOf(tag);

                StampItem item = owner.findItem(tag);

                Drawable drawable = buttonView.getResources().getDrawable(item.iconRes);

                paintState.getType().setIcon(drawable);
                paintState.getType().setIconIndex(item.iconIndex);

                menuCallback.setIconResource(item.subtype);

                preview.setPaintState(paintState);

            }
        }

        return;
    }

}
