/*
 * Links a small/large radio group to a joystick's size. Checking a button rescales the preview
 * image. showSize checks the button that matches the joystick's width, and applySize writes the
 * matching size, appearance and nub range values.
 */
package com.galsario.remote.xpad.wizard.joystick;

import android.view.View;
import android.widget.RadioGroup;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.xpad.editor.EditableJoystickInfo;

class JoystickSizeBinding implements RadioGroup.OnCheckedChangeListener {

    final XpadWizardJoystickAppearance appearance;

    private RadioGroup sizeGroup;
    private View view;

    public JoystickSizeBinding(XpadWizardJoystickAppearance appearance, View view) {
        this.appearance = appearance;
        sizeGroup = (RadioGroup) view.findViewById(R.id.xpad_wizard_component_selector);
        sizeGroup.setOnCheckedChangeListener(this);
        this.view = view;
    }    
                    
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than small, including -1 when the group is cleared, gives the 1.5 large
        // preview scale.
        if (R.id.xpad_wizard_component_size_small == checkedId) {
            appearance.previewImage.setScaleX(1.0F);
            appearance.previewImage.setScaleY(1.0F);         
        } else  {
            appearance.previewImage.setScaleX(1.5F);
            appearance.previewImage.setScaleY(1.5F);                
        }
    }

    public void showSize(EditableJoystickInfo info) {
        if (info != null) {
            // Only a width above 160 counts as large, so exactly 160 (the small size) checks small
            // and 250 checks large.
            sizeGroup.check(info.getWidth() > 160 ? R.id.xpad_wizard_component_size_large : R.id.xpad_wizard_component_size_small);
        }
    }

    public void applySize(EditableJoystickInfo info) {    	
    	if (info != null) {
    		// With no button checked, the large values are written. In both branches the first
    		// appearance value is half the size: 80 for 160 and 125 for 250.
    		if (sizeGroup.getCheckedRadioButtonId() == R.id.xpad_wizard_component_size_small) {
    			info.setSize(160);
    			info.setAppearance(80.0F, 40.0F);
    			info.setNubMotionRange(20.0F, 40.0F, 80.0F);    			
    		} else {
    			info.setSize(250);
    			info.setAppearance(125.0F, 40.0F);
    			info.setNubMotionRange(20.0F, 80.0F, 115.0F);    			
    		}
    	}
    }	   
}
