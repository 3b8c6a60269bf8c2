package com.galsario.remote.xpad.wizard.mouse;

import android.content.res.Resources;

import com.galsario.remote.business.mikroscan.R;

/**
 * Trigger choices in spinner order; the order must match TriggerModeBinding, which turns spinner
 * positions into values() indexes and ordinals back into positions.
 */
enum XpadWizardMouseAppearance$TriggerModeBinding$TriggerMode {

    REPEAT_NONE(R.string.xpad_wizard_component_trigger_press_release),
    REPEAT_ALL(R.string.xpad_wizard_component_trigger_press_release_repeat),
    TOGGLE(R.string.xpad_wizard_component_toggle_button),
    ON_DOWN(R.string.xpad_wizard_component_trigger_press),
    ON_UP(R.string.xpad_wizard_component_trigger_release);

    private XpadWizardMouseAppearance$TriggerModeBinding$TriggerMode(int res) {
        this.id = res;
    }

    /**
     * Must run before the enum is shown, since toString returns the cached text and is null until
     * then.
     */
    public void prepare(Resources res) {
        text = res.getString(this.id);
    }

    @Override
    public String toString() {
        return this.text;
    }

    private  final int id;
    private String text;
}
