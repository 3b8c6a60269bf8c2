/*
 * Maps a wizard layout resource id to the wizard page class that drives it, for the joystick,
 * button and key, and mouse widget wizards plus the component selection page. Each page is built
 * from the same root view, the id itself and the context, and every case passes null as the third
 * argument. An id with no case yields null, so callers must check the result before using it.
 */
package com.galsario.remote.xpad.dialog;

import android.content.Context;
import android.view.View;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.xpad.wizard.XpadWizardComponentPage;
import com.galsario.remote.xpad.wizard.joystick.XpadWizardJoystickAppearance;
import com.galsario.remote.xpad.wizard.joystick.XpadWizardJoystickChoose;
import com.galsario.remote.xpad.wizard.keys.KeyButtonIconWizardPage;
import com.galsario.remote.xpad.wizard.keys.NumericKeypadWizardPage;
import com.galsario.remote.xpad.wizard.keys.XpadWizardKeysAppearance;
import com.galsario.remote.xpad.wizard.keys.XpadWizardSelectKeyType;
import com.galsario.remote.xpad.wizard.keys.XpadWizardKeysChooseCombination;
import com.galsario.remote.xpad.wizard.mouse.MouseAppearancePage;
import com.galsario.remote.xpad.wizard.mouse.MouseTypePage;
import com.galsario.remote.xpad.wizard.mouse.ScrollWidgetWizardView;
import com.galsario.remote.xpad.wizard.mouse.TrackPointWizardView;
import com.galsario.remote.xpad.wizard.mouse.XpadWizardMouseAppearance;

public class XpadWizardSubViewFactory {
	/**
	 * root is passed to the page unchanged, and the layout id that selects the class is also
	 * passed on to its constructor.
	 */
	public static XpadWizardSubView createSubView(View root, int id, Context context)
	{
		XpadWizardSubView view = null;
		
		// Switching on R.layout values requires them to be compile-time constants, as they are in
		// an application module's R class.
		switch(id)
		{
		/**
		 * For Joystick
		 */
		case R.layout.xpad_wizard_joystick_choose:
			view = new XpadWizardJoystickChoose(root,id,null,context);
			break;
			
		case R.layout.xpad_wizard_joystick_appearance_page:
			view = new XpadWizardJoystickAppearance(root,id,null,context);
			break;
		
		/**
		 * For Buttons and Keys
		 */
		case R.layout.xpad_wizard_keys_combination_page:
			view = new XpadWizardKeysChooseCombination(root, id, null, context);
			break;
			
		case R.layout.xpad_wizard_keys_icon_page:
			view = new KeyButtonIconWizardPage(root, id, null, context);
			break;
			
		// The numeric select layout builds XpadWizardSelectKeyType, and the numeric appearance
		// layout builds NumericKeypadWizardPage.
		case R.layout.xpad_wizard_select_key_numeric:
			view = new XpadWizardSelectKeyType(root, id, null, context);
			break;
		case R.layout.xpad_wizard_keys_appearance_page:
			view = new XpadWizardKeysAppearance(root, id, null, context);
			break;
			
		case R.layout.xpad_wizard_numeric_appearance_page:
			view = new NumericKeypadWizardPage(root, id, null, context);
			break;
		
		/**
		 * For Mouse Widget
		 */
		case R.layout.xpad_wizard_mouse_choose:
			view = new MouseTypePage(root,id,null,context);
			break;
		// The mouse combination layout builds MouseAppearancePage, while the mouse appearance
		// layout builds XpadWizardMouseAppearance.
		case R.layout.xpad_wizard_mouse_combination_page:
			view = new MouseAppearancePage(root, id, null, context);
			break;
		case R.layout.xpad_wizard_mouse_appearance_page:
			view = new XpadWizardMouseAppearance(root, id, null, context);
			break;

		case R.layout.xpad_wizard_trackpoint_appearance_page:
			view = new TrackPointWizardView(root, id, null, context);
			break;
			
		case R.layout.xpad_wizard_scrollbar_appearance_page:
			view = new ScrollWidgetWizardView(root, id, null, context);
			break;
		// The component selection page is built here too, although its class sits in the wizard
		// package rather than in a widget subpackage.
		case R.layout.xpad_wizard_select_component:
			view = new XpadWizardComponentPage(root,id,null,context);
			break;
			
		}
		
		return view ;
	}
}
