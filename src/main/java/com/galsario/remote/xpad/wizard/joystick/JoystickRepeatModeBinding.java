/*
 * Connects a two-entry spinner to a joystick's repeat mode. The constructor fills the spinner with
 * NORMAL and REPEAT labels, and each selection updates the stored mode. readFrom converts an
 * EditableJoystickInfo repeat policy into a mode and selects it in the spinner, and writeTo
 * converts the stored mode back into that policy. The spinner position doubles as the enum
 * ordinal, so the list order must match the JoystickRepeatMode ordinal order.
 */
package com.galsario.remote.xpad.wizard.joystick;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.xpad.editor.EditableJoystickInfo;
import com.galsario.remote.xpad.profile.dao.DeviceInfo.RepeatMode;
import com.galsario.remote.xpad.profile.dao.DeviceInfo.RepeatPolicy;

import java.util.ArrayList;
import java.util.List;

class JoystickRepeatModeBinding implements AdapterView.OnItemSelectedListener {

    final XpadWizardJoystickAppearance appearance;

    private XpadWizardJoystickAppearance.JoystickRepeatMode repeatMode;
    private Spinner spinner;
    private ArrayAdapter<JoystickRepeatModeItem> modeAdapter;

    public JoystickRepeatModeBinding(XpadWizardJoystickAppearance appearance, View component) {
        this.appearance = appearance;
        // Labels come from a resource array that needs at least two entries: index 0 for NORMAL
        // and index 1 for REPEAT.
        String[] linesArray = appearance.contentView.getContext().getResources().getStringArray(R.array.xpad_wizard_joystick_trigger_texts);

        List<JoystickRepeatModeItem> modeList = new ArrayList<JoystickRepeatModeItem>();
        // Items are added in ordinal order because onItemSelected indexes values() by spinner
        // position, not by each item's stored mode.
        modeList.add(new JoystickRepeatModeItem(this.appearance, XpadWizardJoystickAppearance.JoystickRepeatMode.NORMAL.ordinal(), linesArray[0]));
        modeList.add(new JoystickRepeatModeItem(this.appearance, XpadWizardJoystickAppearance.JoystickRepeatMode.REPEAT.ordinal(), linesArray[1]));

        modeAdapter = new ArrayAdapter<JoystickRepeatModeItem>(component.getContext(), android.R.layout.simple_spinner_item, modeList);
        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner = (Spinner) component.findViewById(R.id.editor_component_trigger_mode_selector);
        spinner.setAdapter(modeAdapter);
        spinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (XpadWizardJoystickAppearance.LOG.vable()) {
            XpadWizardJoystickAppearance.LOG.v("JoystickRepeatModeBinding::onItemSelected position:" + position + " id:" + id);
        }
        // Position 0 gives NORMAL and position 1 gives REPEAT, matching the order in which the
        // constructor added the items.
        this.repeatMode = XpadWizardJoystickAppearance.JoystickRepeatMode.values()[position];        
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        if (XpadWizardJoystickAppearance.LOG.vable()) {
            XpadWizardJoystickAppearance.LOG.v("JoystickRepeatModeBinding::onNothingSelected");
        }
    }

    public XpadWizardJoystickAppearance.JoystickRepeatMode getRepeatMode() {
        return this.repeatMode;
    }

    /**
     * Stores the mode and moves the spinner to its ordinal; mode must not be null because its
     * ordinal is read.
     */
    public void setRepeatMode(XpadWizardJoystickAppearance.JoystickRepeatMode mode) {
        this.repeatMode = mode;
        spinner.setSelection(this.repeatMode.ordinal());

    }

    /**
     * A null info changes nothing. NONE becomes NORMAL, both DOWN and ALL become REPEAT, and any
     * other policy mode keeps the NORMAL default set below.
     */
    public void readFrom(EditableJoystickInfo info){
    	if (info != null) {
    		XpadWizardJoystickAppearance.JoystickRepeatMode mode = XpadWizardJoystickAppearance.JoystickRepeatMode.NORMAL;
            RepeatPolicy policy = info.getRepeatPolicy();
            switch (policy.eMode) {
	            case NONE : {
	                mode = XpadWizardJoystickAppearance.JoystickRepeatMode.NORMAL;
	                break;
	            }
	            case DOWN :
	            case ALL : {
	                mode = XpadWizardJoystickAppearance.JoystickRepeatMode.REPEAT;
	                break;
	            }
            }
            setRepeatMode(mode);
        }  
    }
    
    /**
     * REPEAT is always written as DOWN, so a policy read as ALL comes back as DOWN after a read
     * and write. The initial and repeat delays are passed through unchanged. A mode must have been
     * selected first, since switching on a null enum throws.
     */
    public void writeTo(EditableJoystickInfo info){
    	if (info != null) {
            RepeatPolicy repeatPolicy = info.getRepeatPolicy();
            XpadWizardJoystickAppearance.JoystickRepeatMode repeatMode = getRepeatMode();
            switch (repeatMode) {
                case NORMAL: {
                    repeatPolicy.eMode = RepeatMode.NONE;
                    break;
                }
                case REPEAT: {
                    repeatPolicy.eMode = RepeatMode.DOWN;
                    break;
                }
            }
            info.setRepeatPolicy(repeatPolicy.eMode, repeatPolicy.nInitialDelay, repeatPolicy.nRepeatDelay);
        }
    }
}
