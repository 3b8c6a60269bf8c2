/*
 * Lets the user pick a key for a joystick mapping from four tabbed grids of key icons: letters,
 * digits, function keys and arrows. Every grid shares one click handler, which reads the tapped
 * KeyIcon and reports it to the OnMappingConfigListener together with the target set through
 * setMappingTarget, then closes the dialog. The report is skipped when there is no listener or no
 * target has been set. Cancel and touches outside the dialog close it without calling the
 * listener.
 */
package com.galsario.remote.xpad.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TabHost;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.xpad.editor.EditableButtonInfo;
import com.galsario.remote.xpad.keymap.KeyIcon;

import java.util.Arrays;

public class XpadJoystickKeyMapDialog extends AlertDialog implements
		AdapterView.OnItemClickListener {
	final StLogger log = StLogger.instance("Xpad", 3);
	/**
	 * Tab tags identify the four tabs inside the TabHost; the Others tab holds the arrow icons.
	 */
	private static final String TAG_ALPHABET = "Alphabet";
	private static final String TAG_NUMBER = "Number";
	private static final String TAG_FUNCTION = "Function";

	private static final String TAG_OTHERS = "Others";
	/**
	 * Zero means no target was set; onItemClick then drops the selection, so setMappingTarget must
	 * be called with a nonzero value before the user taps an icon.
	 */
	private int mappingTarget = 0;
	private View root;
	private TabHost tabHost;

	/**
	 * May be null, in which case a selection only dismisses the dialog.
	 */
	protected OnMappingConfigListener mappingConfigListener;

	

	public XpadJoystickKeyMapDialog(Context context,
			OnMappingConfigListener listener) {
		super(context, R.style.ThemeLightDialog);
        this.mappingConfigListener = listener ;
		
	}
	
	public void setMappingTarget(int target) {
		mappingTarget = target;		
	}
	
	public void setButtonInfo(EditableButtonInfo buttonInfo) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(log.vable()) log.v("XpadJoystickKeyMapDialog::onCreate");
		setContentView(R.layout.xpad_wizard_joystick_frame);
		// The view with this id is the TabHost itself, so setupTabs looking it up again through
		// root returns the same view.
		root = findViewById(R.id.editor_key_button_tabhost);
		// Touching outside dismisses the dialog without any mapping being reported.
		setCanceledOnTouchOutside(true);
		setupTabs();
	}

	private void setupTabs() {
		tabHost = (TabHost) root.findViewById(R.id.editor_key_button_tabhost);
		// Required before addTab because the TabHost is not hosted by a TabActivity.
		tabHost.setup();

		TabHost.TabSpec tabSpec = tabHost
				.newTabSpec(TAG_ALPHABET)
				.setIndicator(
						getContext().getString(
								R.string.xpad_editor_add_dlg_tab_a_z))
				.setContent(R.id.editor_button_add_tab_a_z);
		tabHost.addTab(tabSpec);
		GridView tabAZ = (GridView) root
				.findViewById(R.id.editor_button_add_tab_a_z);
		// The adapter gets this dialog and the icon list; onItemClick depends on each grid cell
		// carrying its KeyIcon as the view tag.
		tabAZ.setAdapter(new XpadKeyIconAdapter(this, getContext(), 0, Arrays
				.asList(KeyIcon.LETTER_ICONS)));
		tabAZ.setOnItemClickListener(this);

		tabSpec = tabHost
				.newTabSpec(TAG_NUMBER)
				.setIndicator(
						getContext().getString(
								R.string.xpad_editor_add_dlg_tab_0_9))
				.setContent(R.id.editor_button_add_tab_0_9);
		tabHost.addTab(tabSpec);
		GridView tab09 = (GridView) root
				.findViewById(R.id.editor_button_add_tab_0_9);
		tab09.setAdapter(new XpadKeyIconAdapter(this, getContext(), 0, Arrays
				.asList(KeyIcon.DIGIT_ICONS)));
		tab09.setOnItemClickListener(this);

		tabSpec = tabHost
				.newTabSpec(TAG_FUNCTION)
				.setIndicator(
						getContext().getString(
								R.string.xpad_editor_add_dlg_tab_f1_f12))
				.setContent(R.id.editor_button_add_tab_f1_f12);
		tabHost.addTab(tabSpec);
		GridView tabF = (GridView) root
				.findViewById(R.id.editor_button_add_tab_f1_f12);
		tabF.setAdapter(new XpadKeyIconAdapter(this, getContext(), 0, Arrays
				.asList(KeyIcon.FUNCTION_ICONS)));
		tabF.setOnItemClickListener(this);

		tabSpec = tabHost
				.newTabSpec(TAG_OTHERS)
				.setIndicator(
						getContext().getString(
								R.string.xpad_editor_add_dlg_tab_others))
				.setContent(R.id.editor_button_add_tab_others);
		tabHost.addTab(tabSpec);
		GridView tabO = (GridView) root
				.findViewById(R.id.editor_button_add_tab_others);
		tabO.setAdapter(new XpadKeyIconAdapter(this, getContext(), 0, Arrays
				.asList(KeyIcon.ARROW_ICONS)));
		tabO.setOnItemClickListener(this);

		// Looked up on the dialog rather than on root, and dismisses without notifying the
		// listener.
		Button cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				XpadJoystickKeyMapDialog.this.dismiss();
			}
		});		
		// Runs after all four tabs are added, so every tab indicator already exists when the text
		// size is set.
		ViewUtil.setTabTextSize(tabHost, 24.0F);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(log.vable()) log.v("GamepadEditorButtonAddDialog::onItemClick position:" + position + " id:" + id);

		// The icon comes from the cell's tag rather than from position, so one handler serves all
		// four grids.
		KeyIcon icon = (KeyIcon) view.getTag();
		
		// With setMappingTarget(5) called earlier, tapping an icon delivers onMappingSelected(5,
		// that icon); the dialog is dismissed whether or not the listener was called.
		if(mappingConfigListener != null && mappingTarget != 0) {
			mappingConfigListener.onMappingSelected(mappingTarget, icon);								
		}		
		dismiss();
		
	}

	/**
	 * Receives the target passed to setMappingTarget and the KeyIcon the user tapped.
	 */
	public interface OnMappingConfigListener {
		void onMappingSelected(int target, KeyIcon keyicon);
	}
}
