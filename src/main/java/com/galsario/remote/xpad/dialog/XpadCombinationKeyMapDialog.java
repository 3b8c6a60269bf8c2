/*
 * Asks whether a Ctrl, Shift or Alt mapping should use the left or the right key. The constructor
 * turns the pressed modifier's resource id into a CombinationKeyType, and onCreate builds the
 * title and radio labels from it. The chosen side is only copied into leftChecked when OK is
 * pressed. The caller then reads it through isLeftChecked.
 */
package com.galsario.remote.xpad.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.xpad.editor.EditableButtonInfo;

public class XpadCombinationKeyMapDialog extends AlertDialog implements
		DialogInterface.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private View root;
	private RadioGroup modifierKeyRadioGroup;
	private RadioButton leftRadio;
	private RadioButton rightRadio;

	private CombinationKeyType keyType = null;
	/**
	 * Initial radio selection on open; after OK it holds the user's choice, and after Cancel it
	 * keeps the constructor value.
	 */
	private boolean leftChecked = true;

	private String keyTypeLabel(CombinationKeyType keyType) {
		switch (keyType) {
		case CTRL:
			return "Ctrl";
		case SHIFT:
			return "Shift";
		case ALT:
			return "Alt";
		default:
			return null;
		}
	}

	/**
	 * Resource id of the modifier button this dialog was opened for; key_win_ctrl, key_win_shift
	 * and key_win_alt each map to one key type, other ids leave keyType null.
	 */
	public int modifierKeyId;

	public XpadCombinationKeyMapDialog(Context context, int res, boolean ifLeft) {
		super(context, R.style.TransparentLightDialog);
		modifierKeyId = res;
		leftChecked = ifLeft;
		switch (modifierKeyId) {
		case R.id.key_win_ctrl:
			keyType = CombinationKeyType.CTRL;
			break;
		case R.id.key_win_shift:
			keyType = CombinationKeyType.SHIFT;
			break;
		case R.id.key_win_alt:
			keyType = CombinationKeyType.ALT;
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view, title and buttons are all set before super.onCreate, which builds the
		// AlertDialog layout from them.
		root = getLayoutInflater().inflate(
				R.layout.xpad_modifier_key_combination_selector, null);
		setView(root);
		// The formatted label is bracketed, so for CTRL the placeholder receives "[Ctrl]".
		setTitle(String.format(getContext().getString(R.string.xpad_editor_modifier_which_key),"["+keyTypeLabel(keyType)+"]"));
		setupViews();
		super.onCreate(savedInstanceState);
	}

	private void setupViews() {
		leftRadio = (RadioButton) root.findViewById(R.id.modifier_key_left_radio);
		rightRadio = (RadioButton) root.findViewById(R.id.modifier_key_right_radio);
		leftRadio.setText(getContext().getString(R.string.xpad_editor_modifier_key_left_string)+" "+ keyTypeLabel(keyType));
		rightRadio.setText(getContext().getString(R.string.xpad_editor_modifier_key_right_string)+" "+ keyTypeLabel(keyType));
		modifierKeyRadioGroup = (RadioGroup) root
				.findViewById(R.id.modifier_key_radio_group);
		modifierKeyRadioGroup.setOnCheckedChangeListener(this);
		setButton(BUTTON_POSITIVE,
				getContext().getString(R.string.xpad_button_ok), this);
		setButton(BUTTON_NEGATIVE,
				getContext().getString(R.string.xpad_button_cancel), this);

		// Reflects the value passed to the constructor; with ifLeft false the right radio starts
		// checked.
		if (leftChecked) {
			leftRadio.setChecked(true);
		} else {
			rightRadio.setChecked(true);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Cancel skips this copy, so opening with ifLeft true, picking right and pressing Cancel
		// still leaves isLeftChecked returning true; both buttons then dismiss.
		if (AlertDialog.BUTTON_POSITIVE == which) {
			if (leftRadio.isChecked()) {
				leftChecked = true;
			} else {
				leftChecked = false;
			}
		}
		dismiss();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only validates the id; the current selection is read from leftRadio in onClick instead
		// of being tracked here.
		switch (checkedId) {
		case R.id.modifier_key_left_radio:
			break;

		case R.id.modifier_key_right_radio:
			break;

		default:
			throw new IllegalArgumentException("unexpected radio id: "
					+ checkedId);
		}
	}

	public boolean isLeftChecked() {
		return leftChecked;
	}

	public void setButtonInfo(EditableButtonInfo info) {
	}

	public enum CombinationKeyClickType {
		LEFT, RIGHT, EITHER;
	}

	/**
	 * Modifier families the dialog can configure; keyTypeLabel gives each one its display text.
	 */
	public enum CombinationKeyType {
		CTRL, SHIFT, ALT;
	}
}
