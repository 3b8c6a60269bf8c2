/*
 * Acts as the first wizard page, where the user picks which kind of component to add. There are
 * three image buttons (controls, mouse and joystick), each of which passes a layout constant to
 * the navigate listener to open the next page. The constants are layout resource ids, and this
 * page passes them to onNavigate as page identifiers. The page edits no widget, so it ignores the
 * info it is given and returns none.
 */
package com.galsario.remote.xpad.wizard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.dialog.XpadWizardSubView.OnNavigateListener;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

public class XpadWizardComponentPage extends XpadWizardSubView {
	/**
	 * Each layout id also serves as a page key for onNavigate, as the click handlers below show.
	 */
	public static final int LAYOUT_SELECT_COMPONENT = R.layout.xpad_wizard_select_component;
	public static final int LAYOUT_SELECT_KEY_NUMERIC = R.layout.xpad_wizard_select_key_numeric;

	public static final int LAYOUT_KEYS_COMBINATION = R.layout.xpad_wizard_keys_combination_page;
	public static final int LAYOUT_KEYS_ICON = R.layout.xpad_wizard_keys_icon_page;
	public static final int LAYOUT_KEYS_APPEARANCE = R.layout.xpad_wizard_keys_appearance_page;

	public static final int LAYOUT_MOUSE_CHOOSE = R.layout.xpad_wizard_mouse_choose;
	public static final int LAYOUT_MOUSE_COMBINATION = R.layout.xpad_wizard_mouse_combination_page;
	public static final int LAYOUT_MOUSE_APPEARANCE = R.layout.xpad_wizard_mouse_appearance_page;

	public static final int LAYOUT_JOYSTICK_CHOOSE = R.layout.xpad_wizard_joystick_choose;
	public static final int LAYOUT_JOYSTICK_APPEARANCE = R.layout.xpad_wizard_joystick_appearance_page;

	public static final int LAYOUT_SCROLLBAR_APPEARANCE = R.layout.xpad_wizard_scrollbar_appearance_page;

    public static final int LAYOUT_NUMERIC_APPEARANCE = R.layout.xpad_wizard_numeric_appearance_page;

    public static final int LAYOUT_TRACKPOINT_APPEARANCE = R.layout.xpad_wizard_trackpoint_appearance_page;

	public XpadWizardComponentPage(View rootContent, int primaryPage,
                                   OnNavigateListener navigateListener, Context context) {
		super(rootContent, primaryPage, navigateListener, context);
	}

	@Override
	protected void onCreateView(Context context) {
		// The selector background is looked up by name, and it is applied only when a positive id
		// comes back; otherwise each button keeps its layout background.
		int listSelect = ViewUtil.getDrawableResId("grid_selector_background");
		ImageView componentView = (ImageView)contentView.findViewById(R.id.component_ctrl);
		if(listSelect>0)
			componentView.setBackgroundResource(listSelect);
		((ImageView)contentView.findViewById(R.id.component_ctrl)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks made while no listener is set do nothing.
				if (navigateListener != null) {
					// The controls button opens the key/numeric choice page rather than a specific
					// key editor.
					navigateListener.onNavigate(LAYOUT_SELECT_KEY_NUMERIC);
				}
			}
		});
		componentView = (ImageView)contentView.findViewById(R.id.component_mouse);
		if(listSelect>0)
			componentView.setBackgroundResource(listSelect);
		((ImageView)contentView.findViewById(R.id.component_mouse)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (navigateListener != null) {
					navigateListener.onNavigate(LAYOUT_MOUSE_CHOOSE);
				}
			}
		});
		// The joystick button follows the same pattern as the two above and opens the joystick
		// choice page.
		componentView = (ImageView)contentView.findViewById(R.id.component_joystick);
		if(listSelect>0)
			componentView.setBackgroundResource(listSelect);
		((ImageView)contentView.findViewById(R.id.component_joystick)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (navigateListener != null) {
					navigateListener.onNavigate(LAYOUT_JOYSTICK_CHOOSE);
				}
			}
		});
		navigationState = -1;
		
	}

	/**
	 * Left empty on purpose: the selection page has no widget fields to fill.
	 */
	@Override
	public void setWidgetInfo(WidgetInfo info) {
	}

	@Override
	protected WidgetInfo getWidgetInfo() {
		// Callers get null from this page, because no widget is built here.
		return null;
	}
}
