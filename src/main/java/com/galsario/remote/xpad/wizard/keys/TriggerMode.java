/*
 * Lists the trigger choices offered in the spinner, each with a string resource label. prepare
 * must run before the modes are displayed, because toString returns the loaded text and that text
 * is null until then; declaration order is the spinner order.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.content.res.Resources;

import com.galsario.remote.business.mikroscan.R;

enum TriggerMode {
    REPEAT_NONE(R.string.xpad_wizard_component_trigger_press_release),
    REPEAT_ALL(R.string.xpad_wizard_component_trigger_press_release_repeat),
    TOGGLE(R.string.xpad_wizard_component_toggle_button),
    ON_DOWN(R.string.xpad_wizard_component_trigger_press),
    ON_UP(R.string.xpad_wizard_component_trigger_release);

    private final int labelResId;
    private String    text;

    TriggerMode(int labelId) { labelResId = labelId; }

    public void prepare(Resources resources) {
        text = resources.getString(labelResId);
    }

    @Override
    public String toString() {
        return text;
    }
}
