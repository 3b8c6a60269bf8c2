/*
 * Shows trackpad hint pages in a FlipperDialog set to static mode, with a checkbox for automatic
 * popup and a button that saves the choice and closes the dialog. bind applies the caller's
 * options, onContentChanged wires the views and picks tablet or handset images, and onStart
 * reapplies the checkbox and button state each time the dialog is shown. The choice lives in
 * autoPopup until the button is pressed, when it is written to the HINTCHECK preference that
 * isAutoPopupNeeded reads. Both flags are also carried through instance-state save and restore.
 */
package com.galsario.remote.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;

public class TrackpadHintDialog extends FlipperDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final StLogger LOG = StLogger.instance("ST-View", 3);
	
	/**
	 * Bundle key read by bind. True shows the checkbox with a Continue button; false hides the
	 * checkbox and labels the button Close.
	 */
	public static final String SHOW_CHECKBOX_KEY = "CHKBOX_SHOW";

	/**
	 * Mirrors the checkbox. It reaches preferences only when the hint button is clicked, so
	 * closing the dialog any other way loses a change.
	 */
	private boolean autoPopup = true;

	private boolean showCheckbox = true;

	public TrackpadHintDialog(Context context) {
		super(context, R.style.ThemeLightDialog);
		setMode(FlipperDialog.FlipperMode.STATIC_MODE);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.trackpad_hints;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (LOG.vable()) {
			LOG.v("TrackpadHintDialog::onCreate");
		}
		
		// Touching outside does not close the dialog, which leaves the hint button as the usual
		// way out and the path that saves the checkbox.
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onStart() {
		if (LOG.vable()) {
			LOG.v("TrackpadHintDialog::onStart");
		}
		
		// Reapplied on each start, because bind or a restored state may have changed the fields
		// since the views were last updated.
		CheckBox hintCheckBox = (CheckBox) this.findViewById(R.id.hint_checkbox);
		hintCheckBox.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
		hintCheckBox.setChecked(autoPopup);
		
		Button hintButton = (Button) this.findViewById(R.id.hint_button);
		hintButton.setText(showCheckbox ? R.string.continue_button : R.string.close_button);
		
		super.onStart();
	}
	
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		if (LOG.vable()) {
			LOG.v("TrackpadHintDialog::onContentChanged");
		}

		// Both pages contain a view with the id hint_img, so each image is looked up inside its
		// own page rather than from the dialog root.
		View trackpadView = getContentView().findViewById(R.id.trackpad_page_gesture);
		View navigationView = getContentView().findViewById(R.id.trackpad_page_switch);
		
		View trackpanImg = trackpadView.findViewById(R.id.hint_img);
		View navigationImg = navigationView.findViewById(R.id.hint_img);
		
		// Tablets get the full-size drawables and other devices get the handset ones.
		if(ViewUtil.isTablet(getContext())){
			((ImageView)trackpanImg).setImageResource(R.drawable.trackpade_gesture);
			((ImageView)navigationImg).setImageResource(R.drawable.switch_to_trackpad);
		}else{
			((ImageView)trackpanImg).setImageResource(R.drawable.trackpade_gesture_handset);
			((ImageView)navigationImg).setImageResource(R.drawable.switch_to_trackpad_handset);
		}
		
		CheckBox hintCheckBox = (CheckBox) getContentView().findViewById(R.id.hint_checkbox);
		// The listeners are attached here, once the content exists, so bind and onStart only have
		// to set state.
		hintCheckBox.setOnCheckedChangeListener(this);
		final Button hintButton = (Button) getContentView().findViewById(R.id.hint_button);
		hintButton.setOnClickListener(this);
	}
	
	@Override
	public void switchIndicator(int i) {
		super.switchIndicator(i);
		if (LOG.vable()) {
			LOG.v("TrackpadHintDialog::switchIndicator id:" + i);
		}
		
		TextView title = (TextView) this.findViewById(R.id.title);
		// Sets the shared title to match the page: page 0 shows trackpad_mode and page 1 shows
		// tap_to_toggle, while other indexes keep the current title.
		switch (i) {
		case 0:
			title.setText(R.string.trackpad_mode);
			break;
			
		case 1:
			title.setText(R.string.tap_to_toggle);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void bind(Bundle args) {
		if (LOG.vable()) {
			LOG.v("TrackpadHintDialog::onBind args:" + args);
		}
		
		// With null args the current fields are kept and only pushed to the views. Otherwise a
		// missing SHOW_CHECKBOX_KEY reads as false, and autoPopup is reloaded from HINTCHECK
		// (default true), which drops any unsaved checkbox change.
		if (args != null) {
			showCheckbox = args.getBoolean(SHOW_CHECKBOX_KEY);
			autoPopup = Common.getSharedPreferences(getContext()).getBoolean("HINTCHECK", true);
		}
		
		CheckBox hintCheckBox = (CheckBox) this.findViewById(R.id.hint_checkbox);
		hintCheckBox.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
		hintCheckBox.setChecked(autoPopup);
		
		Button hintButton = (Button) this.findViewById(R.id.hint_button);
		hintButton.setText(showCheckbox ? R.string.continue_button : R.string.close_button);
		
		if (LOG.vable()) {
			LOG.v("TrackpadHintDialog::onBind mIsShowCheckbox:" + showCheckbox + " mIsAutoPopupDialog:" + autoPopup);
		}
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (LOG.vable()) {
			LOG.v("TrackpadHintDialog::onRestoreInstanceState");
		}
		
		// These keys match the ones written in onSaveInstanceState, and a missing key reads as
		// false.
		this.autoPopup = savedInstanceState.getBoolean("mIsAutoPopupDialog");
		this.showCheckbox = savedInstanceState.getBoolean("mIsShowCheckbox");
		
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public Bundle onSaveInstanceState() {
		if (LOG.vable()) {
			LOG.v("TrackpadHintDialog::onSaveInstanceState");
		}
		
		Bundle state = super.onSaveInstanceState();
		state.putBoolean("mIsAutoPopupDialog", this.autoPopup);
		state.putBoolean("mIsShowCheckbox", this.showCheckbox);
		return state;
	}

	@Override
	public void onClick(View v) {
		if (LOG.vable()) {
			LOG.v("TrackpadHintDialog::onClick mIsAutoPopupDialog:" + this.autoPopup);
		}
		
		// Saves whatever autoPopup holds at click time. For example, unchecking the box and then
		// pressing the button stores false, after which isAutoPopupNeeded returns false.
		Common.getSharedPreferences(getContext()).edit().putBoolean("HINTCHECK", this.autoPopup).commit();
		
		dismiss();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (LOG.vable()) {
			LOG.v("TrackpadHintDialog::onCheckedChanged isChecked:" + isChecked);
		}
		
		this.autoPopup = isChecked;
	}
	
	public static boolean isAutoPopupNeeded(Context context) {
		if (LOG.vable()) {
			LOG.v("TrackpadHintDialog::isNeedAutoPopupDlg");
		}
		
        // Defaults to true, so the hint keeps popping up until the user saves an unchecked box.
        return Common.getSharedPreferences(context).getBoolean("HINTCHECK", true);
	}

}
