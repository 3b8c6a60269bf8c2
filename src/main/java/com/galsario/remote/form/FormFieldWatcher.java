package com.galsario.remote.form;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches one text field and reports when its content turns valid or invalid. The state is
 * reported once when the watcher is created, then on every change of it.
 */
public abstract class FormFieldWatcher<T> implements TextWatcher {
	private boolean valid;

	/**
	 * The starting state is reported before listening begins, so it arrives even if the field is
	 * never edited. A subclass gets onValidChanged before its own constructor body runs.
	 */
	public FormFieldWatcher(EditText field) {
		valid = check(field.getText());
		onValidChanged(valid);
		field.addTextChangedListener(this);
	}

	@SuppressWarnings("unchecked")
	private boolean check(CharSequence text) {
		return isValid((T) text.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean nowValid = check(s);
		// Only a change of state is reported, not every keystroke.
		if (nowValid != valid) {
			valid = nowValid;
			onValidChanged(valid);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	protected abstract boolean isValid(T value);

	protected abstract void onValidChanged(boolean isValid);
}
