/*
 * Keeps the small/large size radio group, the key preview and the button's size in step. loadSize
 * puts the button's foreground or its generated key drawable on the preview and checks the radio
 * button that matches its width. Each checked change resizes the preview to 60 or 90 dp, and
 * saveSize writes the checked size back to the button.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.xpad.GamepadUtil;
import com.galsario.remote.xpad.editor.EditableButtonInfo;
import com.galsario.remote.xpad.keymap.KeyIcon;

class ComponentSizeBinding implements RadioGroup.OnCheckedChangeListener {

    final XpadWizardKeysAppearance appearance;

    private RadioGroup group;
    private ImageView  previewView;

    public ComponentSizeBinding(XpadWizardKeysAppearance owner, View contentView, ImageView previewView) {
        this.appearance = owner;

        this.group = (RadioGroup)contentView.findViewById(R.id.xpad_wizard_component_selector);
        this.group.setOnCheckedChangeListener(this);
        this.previewView = previewView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Any id other than the small option, including -1 when the group is cleared, yields the
        // large size.
        int dpSize = R.id.xpad_wizard_component_size_small == checkedId ? XpadWizardKeysAppearance.SMALL_SIZE_DP : XpadWizardKeysAppearance.LARGE_SIZE_DP;

        ViewGroup.LayoutParams lp = previewView.getLayoutParams();
        lp.width  = GamepadUtil.dpToPx(dpSize);
        lp.height = GamepadUtil.dpToPx(dpSize);
        previewView.setLayoutParams(lp);
    }

    public void loadSize(EditableButtonInfo button) {
        if (null == button) {
            return;
        }
        // Any exception stops the remaining steps silently, so the preview image or the radio
        // state may stay as it was.
        try {
            int iconUpRes = appearance.helper.resolveDrawableId(button.getForegroundUp());
            if ( iconUpRes > 0) {
                previewView.setImageResource(iconUpRes);
            }

            int iconId = KeyIcon.getIconResId(button.getPrimaryEvent().eCode);
            Drawable d = GamepadUtil.buildButtonDrawable(iconId, button, previewView);
            // Use the generated key drawable unless a different custom foreground is set
            if (iconUpRes == 0 || iconUpRes == iconId) {
                previewView.setImageDrawable(d);
            }

            // Widths above 60 count as large: a width of 75 checks the large option and is later
            // saved as 90. Checking a different id also fires onCheckedChanged, which resizes the
            // preview.
            group.check(button.getWidth() > XpadWizardKeysAppearance.SMALL_SIZE_DP ? R.id.xpad_wizard_component_size_large : R.id.xpad_wizard_component_size_small);

        } catch (Exception ignored) {}
    }

    public void saveSize(EditableButtonInfo button) {
        if (null == button) {
            return;
        }
        int buttonDpSize = group.getCheckedRadioButtonId() == R.id.xpad_wizard_component_size_small ? XpadWizardKeysAppearance.SMALL_SIZE_DP : XpadWizardKeysAppearance.LARGE_SIZE_DP;
        button.setSize(buttonDpSize);
    }
}
