/*
 * Maps a button's toggle flag, repeat policy and trigger type onto one TriggerMode shown in a
 * spinner, and back again. The constructor loads every mode's label and fills the spinner in
 * ordinal order, so spinner positions and ordinals match. loadMode picks the mode and selects it;
 * onItemSelected records the user's pick in selectedMode, which saveMode turns back into repeat,
 * trigger and toggle settings.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.xpad.editor.EditableButtonInfo;
import com.galsario.remote.xpad.profile.dao.ButtonInfo;
import com.galsario.remote.xpad.profile.dao.ButtonInfo.TriggerType;
import com.galsario.remote.xpad.profile.dao.DeviceInfo.RepeatMode;

class TriggerModeBinding implements AdapterView.OnItemSelectedListener {

    private TriggerMode[] modes = TriggerMode.values();

    private Spinner spinner;
    private ArrayAdapter<TriggerMode> adapter;

    private TriggerMode loadedMode;
    private TriggerMode selectedMode;

    public TriggerModeBinding(View contentView) {
        Resources res = contentView.getResources();

        for (TriggerMode mode : modes) {
            mode.prepare(res);
        }

        adapter = new ArrayAdapter<TriggerMode>(contentView.getContext(), android.R.layout.simple_spinner_item, modes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner = (Spinner)contentView.findViewById(R.id.editor_component_trigger_mode_selector);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);

        // Starts at the first mode, which is also the spinner's initial position, so saveMode has
        // a value even if no selection event has arrived.
        selectedMode = TriggerMode.values()[0];
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (XpadWizardKeysAppearance.LOG.vable()) {
            XpadWizardKeysAppearance.LOG.v("TriggerModeBinding::onItemSelected position:" + pos + " id:" + id);
        }
        // Position equals ordinal because the adapter was built from the same values() array.
        selectedMode = TriggerMode.values()[pos];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (XpadWizardKeysAppearance.LOG.vable()) {
            XpadWizardKeysAppearance.LOG.v("TriggerModeBinding::onNothingSelected");
        }
    }

    public void loadMode(EditableButtonInfo button) {
        if (null == button) {
            return;
        }
        ButtonInfo buttonInfo = button.getButtonInfo();

        // Precedence: the toggle flag wins, then an ALL repeat policy, then the trigger type; any
        // other trigger value keeps REPEAT_NONE.
        loadedMode= TriggerMode.REPEAT_NONE;

        if (buttonInfo.getToggleMode()) {
            loadedMode = TriggerMode.TOGGLE;
        } else {
            switch (buttonInfo.getRepeatPolicy().eMode) {
                case ALL: {
                    loadedMode = TriggerMode.REPEAT_ALL;
                } break;

                default: {
                    switch (button.getTrigger()) {
                        case DOWN:    { loadedMode = TriggerMode.ON_DOWN; } break;
                        case UP:      { loadedMode = TriggerMode.ON_UP; } break;
                        case DEFAULT: { loadedMode = TriggerMode.REPEAT_NONE;  } break;
                    }
                } break;
            }
        }
        // Only the spinner changes here; selectedMode follows once the spinner reports the new
        // position through onItemSelected.
        spinner.setSelection(loadedMode.ordinal());
    }

    /**
     * The button must not be null. Defaults are no repeat, zero delay and period, the DEFAULT
     * trigger and no toggle; each case changes only what differs, so REPEAT_NONE keeps all of
     * them.
     */
    public void saveMode(EditableButtonInfo button) {
        RepeatMode repeatMode = RepeatMode.NONE;
        int repeatDelay = 0;
        int repeatPeriod = 0;
        TriggerType trigger = TriggerType.DEFAULT;
        boolean toggle = false;

        switch (selectedMode) {
            // Repeat gets a delay and a period of 50 each; for contrast, ON_UP yields NONE, 0, 0,
            // UP and toggle false.
            case REPEAT_ALL: {
                repeatMode   = RepeatMode.ALL;
                repeatDelay  = 50;
                repeatPeriod = 50;
            } break;
            case ON_DOWN: {
                trigger      = TriggerType.DOWN;
                repeatDelay  = 0;
            } break;
            case ON_UP: {
                trigger       = TriggerType.UP;
                repeatDelay   = 0;
            } break;
            case TOGGLE: {
                repeatDelay  = 0;
                toggle       = true;
            } break;
            default: {
            }
        }

        // All three setters run on every call, so the previous repeat, trigger and toggle settings
        // are always overwritten.
        button.setRepeatPolicy(repeatMode, repeatDelay, repeatPeriod);
        button.setTrigger(trigger);
        button.setToggle(toggle);
    }
}
