package com.galsario.remote.xpad.wizard.mouse;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.xpad.editor.EditableButtonInfo;
import com.galsario.remote.xpad.profile.dao.ButtonInfo;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;

/**
 * Binds the trigger mode spinner to a button's toggle, repeat and trigger settings.
 */
class XpadWizardMouseAppearance$TriggerModeBinding implements AdapterView.OnItemSelectedListener {

    private Spinner spinner;
    private ArrayAdapter<XpadWizardMouseAppearance$TriggerModeBinding$TriggerMode> adapter;
    private XpadWizardMouseAppearance$TriggerModeBinding$TriggerMode[] modes = XpadWizardMouseAppearance$TriggerModeBinding$TriggerMode.values();
    private XpadWizardMouseAppearance$TriggerModeBinding$TriggerMode selectedMode;
	private XpadWizardMouseAppearance$TriggerModeBinding$TriggerMode loadedMode;

    public XpadWizardMouseAppearance$TriggerModeBinding(View parent) {

        Resources res = parent.getResources();

        for (XpadWizardMouseAppearance$TriggerModeBinding$TriggerMode mode : modes) {
            // Enum constants are shared, so this overwrites the text for every holder with strings
            // from this view's resources.
            mode.prepare(res);
        }

        this.adapter = new ArrayAdapter<XpadWizardMouseAppearance$TriggerModeBinding$TriggerMode>(parent.getContext(), android.R.layout.simple_spinner_item, modes);
        this.adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        this.spinner = (Spinner) parent.findViewById(R.id.editor_component_trigger_mode_selector);
        this.spinner.setAdapter(adapter);
        this.spinner.setOnItemSelectedListener(this);

        // Default when the spinner never reports a selection; REPEAT_NONE maps to no repeat and
        // the default trigger.
        this.selectedMode = XpadWizardMouseAppearance$TriggerModeBinding$TriggerMode.values()[0];
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (XpadWizardMouseAppearance.LOG.vable()) {
            XpadWizardMouseAppearance.LOG.v("TriggerModeBinding::onItemSelected position:"+ position +" id:"+ id);
        }
        // Position indexes values() directly, which holds because the adapter is built from the
        // same array in the same order.
        this.selectedMode = XpadWizardMouseAppearance$TriggerModeBinding$TriggerMode.values()[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (XpadWizardMouseAppearance.LOG.vable()) {
            XpadWizardMouseAppearance.LOG.v("TriggerModeBinding::onNothingSelected");
        }
    }

    public void showTriggerMode(EditableButtonInfo info) {
        if (info != null) {
            ButtonInfo bi = info.getButtonInfo();

            // Fallback for a trigger type none of the cases below handle.
            this.loadedMode = XpadWizardMouseAppearance$TriggerModeBinding$TriggerMode.REPEAT_NONE;
            // Toggle takes priority over repeat policy and trigger type when both are set.
            if (bi.getToggleMode()) {
                this.loadedMode = XpadWizardMouseAppearance$TriggerModeBinding$TriggerMode.TOGGLE;
            } else {
                switch (bi.getRepeatPolicy().eMode) {
                    case ALL:
                        this.loadedMode = XpadWizardMouseAppearance$TriggerModeBinding$TriggerMode.REPEAT_ALL;
                        break;
                    default:
                        switch (info.getTrigger()) {
                            case DOWN:
                                this.loadedMode = XpadWizardMouseAppearance$TriggerModeBinding$TriggerMode.ON_DOWN;
                                break;
                            case UP:
                                this.loadedMode = XpadWizardMouseAppearance$TriggerModeBinding$TriggerMode.ON_UP;
                                break;
                            case DEFAULT:
                                this.loadedMode = XpadWizardMouseAppearance$TriggerModeBinding$TriggerMode.REPEAT_NONE;
                                break;
                        }
                }
            }

            // The selection listener then updates selectedMode, so applyTriggerMode writes back
            // what was loaded unless the user changes it.
            this.spinner.setSelection(this.loadedMode.ordinal());
        }
    }

    public void applyTriggerMode(EditableButtonInfo info) {
        boolean toggle = false;
        int initDelay = 0;
        int interval = 0;
        DeviceInfo.RepeatMode repeat = DeviceInfo.RepeatMode.NONE;
        ButtonInfo.TriggerType trigger = ButtonInfo.TriggerType.DEFAULT;

        // Every field starts at its neutral value, so each mode sets only what differs; no mode
        // combines toggle, repeat and an up/down trigger.
        switch (this.selectedMode) {
            case REPEAT_ALL:
                repeat = DeviceInfo.RepeatMode.ALL;
                // Repeat mode always gets fixed 50/50 timing; units are as setRepeatPolicy defines
                // them.
                initDelay = 50;
                interval = 50;
                break;
            case TOGGLE:
                toggle = true;
                break;
            case ON_UP:
                trigger = ButtonInfo.TriggerType.UP;
                break;
            case ON_DOWN:
                trigger = ButtonInfo.TriggerType.DOWN;
                break;
            case REPEAT_NONE:
            default:
                // ignore
                break;
        }

        info.setRepeatPolicy(repeat, initDelay, interval);
        info.setTrigger(trigger);
        info.setToggle(toggle);
    }

}
