package com.galsario.remote.bean;

import java.io.Serializable;

/**
 * One settings row: preference key, title and summary string ids (0 for none) and the default
 * value, a Boolean for check rows.
 */
public class PreferenceBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String mPrefKey;
	public int mTitle;
	public int mSummary;
	public Object mDefValue;

	public PreferenceBean(String prefKey, int title, int summary, Object defValue) {
		mPrefKey = prefKey;
		mTitle = title;
		mSummary = summary;
		mDefValue = defValue;
	}

	/** Flips a Boolean mDefValue, which then holds the row's new checked state. */
	public void toggleChecked() {
		// A null or non-Boolean mDefValue throws here.
		mDefValue = !((Boolean) mDefValue);
	}
}
