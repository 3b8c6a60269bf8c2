/*
 * Provides the wizard page for naming and styling a joystick. bindWidget fills the name field, the
 * size and repeat-mode editors, and a preview image from the bound widget, and it labels the
 * action button "add" outside edit mode. Two color buttons rewrite the joystick skin in gray or
 * blue, pick 4-way or 8-way base art from the joystick mode, and refresh the preview.
 * getWidgetInfo first copies the name and both editors back into the widget, then returns the
 * inherited info, while onEnter switches the title to the edit wording.
 */
package com.galsario.remote.xpad.wizard.joystick;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.dialog.XpadWizardSubView.OnNavigateListener;
import com.galsario.remote.xpad.editor.EditableJoystickInfo;
import com.galsario.remote.xpad.profile.dao.JoystickInfo;
import com.galsario.remote.xpad.profile.dao.JoystickInfo.JoystickMode;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

public class XpadWizardJoystickAppearance extends XpadWizardSubView {
	public static final int JOYSTICK_WIDTH = 250;
	public static final int JOYSTICK_HEIGHT = 160;
	private static final String  TAG         = "ST-Xpad";
	private TextView titleView;
	private TextView componentNameView;
	private ImageView defaultColorButton;
	private ImageView blueColorButton;
	ImageView previewImage;
	private TextView whatIsThisLink;
	/**
	 * readFrom fills these controls in bindWidget, and writeTo copies them back in applyToInfo.
	 */
	private JoystickRepeatModeBinding baseEditor;
	/**
	 * showSize fills the size controls in bindWidget, and applySize writes them back in
	 * applyToInfo.
	 */
	private JoystickSizeBinding        nubEditor;

	final static StLogger LOG     = StLogger.instance(TAG, 3);
	public XpadWizardJoystickAppearance(View rootContent, int primaryPage,
                                        OnNavigateListener navigateListener, Context context) {
		super(rootContent, primaryPage, navigateListener, context);
	}

	@Override
	protected void onCreateView(Context context) {
		initViews(context);
	}
	private void initViews(Context context) {
		titleView = (TextView)contentView.findViewById(R.id.xpad_wizard_appearance_title);
		componentNameView = (TextView)contentView.findViewById(R.id.editor_component_name); 
		previewImage =(ImageView) contentView.findViewById(R.id.editor_component_preview_key);
		defaultColorButton = (ImageView) contentView.findViewById(R.id.editor_default_color);
		blueColorButton = (ImageView) contentView.findViewById(R.id.editor_blue_color);
		
		// The initial title uses the "define" wording, and onEnter later replaces it with the
		// "edit" wording.
		String componentString = titleView.getResources().getString(R.string.xpad_component_joystick);
		titleView.setText(titleView.getResources().getString(R.string.xpad_wizard_define) + " " + componentString);
		
		baseEditor = new JoystickRepeatModeBinding(this, contentView);
		nubEditor = new JoystickSizeBinding(this, contentView);
		
		whatIsThisLink = (TextView) contentView.findViewById(R.id.xpad_wizard_what_is_this_link);
		// The link's own layout text is wrapped in underline tags and parsed as HTML so it looks
		// like a link.
		whatIsThisLink.setText(Html.fromHtml("<u>" + whatIsThisLink.getText().toString() + "</u>"));
		whatIsThisLink.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				notifyDone();
			}
		});
		defaultColorButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cast requires that a JoystickInfo is already bound, so this handler relies
				// on bindWidget having run first.
				JoystickInfo joystickInfo = (JoystickInfo)widgetInfo;
				String baseImgName;
				
				// Only P4 mode selects the 4-way base image; every other mode gets the 8-way
				// image.
				if (JoystickMode.P4 == joystickInfo.getJoystickMode()) {
					baseImgName = "csg_joystick_4way_base_gray";
				} else {
					baseImgName = "csg_joystick_8way_base_gray";
				}
				// The nub image is the same for both colors and only the base name changes; the
				// preview then shows whatever background-up name the new skin yields.
				joystickInfo.setSkin("csg_joystick_nub", null, baseImgName, null);
				String backgroundUp = joystickInfo.getBackgroundUp();
				previewImage.setImageResource(helper.resolveDrawableId(backgroundUp));
			}
		});
		blueColorButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JoystickInfo joystickInfo = (JoystickInfo)widgetInfo;
				String baseImgName;
				
				if (JoystickMode.P4 == joystickInfo.getJoystickMode()) {
					baseImgName = "csg_joystick_4way_base_blue";
				} else {
					baseImgName = "csg_joystick_8way_base_blue";
				}
				// This handler mirrors the gray one, except that it uses the blue base images.
				joystickInfo.setSkin("csg_joystick_nub", null, baseImgName, null);
				String backgroundUp = joystickInfo.getBackgroundUp();
				previewImage.setImageResource(helper.resolveDrawableId(backgroundUp));
			}
		});
	}
	
	@Override
	protected void bindWidget(WidgetInfo info, boolean isEditMode) {
		super.bindWidget(info, isEditMode);
		String joystickString = actionButton.getResources().getString(R.string.xpad_component_joystick);
		// In edit mode the action button keeps the label set by the inherited bindWidget.
		if(!isEditMode)actionButton.setText(actionButton.getResources().getString(R.string.xpad_wizard_add) + " " + joystickString);
		if(info!=null){
			// The cast uses the inherited widgetInfo field rather than the info argument, so it
			// depends on super.bindWidget having stored info there.
			EditableJoystickInfo editableJoystickInfo = (EditableJoystickInfo) widgetInfo;

			nubEditor.showSize(editableJoystickInfo);
			baseEditor.readFrom(editableJoystickInfo);
			// An empty or null name falls back to the localized joystick label.
			if(!TextUtils.isEmpty(editableJoystickInfo.getName())){
				componentNameView.setText(editableJoystickInfo.getName());
			}else
				componentNameView.setText(joystickString);
			// The preview here reads from the info argument, while the editors above read from the
			// inherited field.
			String backgroundUp = info.getBackgroundUp();
			previewImage.setImageResource(helper.resolveDrawableId(backgroundUp));
		}
	}

	@Override
	protected void onEnter() {
		String componentString = titleView.getResources().getString(R.string.xpad_component_joystick);
		titleView.setText(titleView.getResources().getString(R.string.xpad_wizard_edit) + " " + componentString);
	}
	@Override
	protected WidgetInfo getWidgetInfo() {
		// The page's edits are written into the inherited widget before super returns it, so
		// callers receive the updated name, size and repeat mode.
		applyToInfo((EditableJoystickInfo) widgetInfo);
		return super.getWidgetInfo();
	}

	private void applyToInfo(EditableJoystickInfo joystickInfo) {
		// Nothing is written when no widget is bound.
		if (joystickInfo == null)
			return;
		// The name is stored exactly as typed, even when empty; bindWidget then shows the default
		// label for an empty name.
		joystickInfo.setName(componentNameView.getText().toString());
		nubEditor.applySize(joystickInfo);
		baseEditor.writeTo(joystickInfo);
	}

	enum JoystickRepeatMode {
		NORMAL,
		REPEAT;
	}
}
