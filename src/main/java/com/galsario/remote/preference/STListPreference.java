/*
 * List preference that shows the label of its current value in a small widget beside the title.
 * setDefaultValue records the fallback, and onSetInitialValue loads the stored or fallback value.
 * onBindView finds the widget's text view and shows the label. A change listener set in the
 * constructor refreshes the label when the user picks a new value.
 */
package com.galsario.remote.preference;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;

public class STListPreference extends EnhancedListPreference {

	private static final String TAG = "ST-View";
	static final StLogger log = StLogger.instance(TAG, 3);

	private TextView valueView;
	private String value;
	private String defaultValue;
	
	public STListPreference(Context context) {
		super(context);
		setWidgetLayoutResource(R.layout.preference_stlist);
		// A Preference holds a single change listener, so a caller that sets its own replaces this
		// one and the label stops updating.
		setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if(log.vable()) {
					log.v("STListPreference::onPreferenceChange");
				}
				updateStatus(newValue.toString());
				return true;
			}
		});
	}
	
	@Override
	protected void onBindView(View view) {
		if(log.vable()) {
			log.v("STListPreference::onBindView Value="+this.value);
		}
		super.onBindView(view);
		
		valueView=(TextView)view.findViewById(R.id.rib_value);
		updateStatus(value);
	}

	@Override
	public void setDefaultValue(Object defaultValue) {
		if(log.vable()) {
			log.v("STListPreference::setDefaultValue");
		}
		super.setDefaultValue(defaultValue);
		
		// defaultValue must not be null, since toString is called on it.
		this.defaultValue = defaultValue.toString();
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		if(log.vable()) {
			log.v("STListPreference::onSetInitialValue");
		}
		super.onSetInitialValue(restoreValue, defaultValue);
		
		if (restoreValue) {
			// Uses the value stored by setDefaultValue rather than the parameter, so
			// setDefaultValue has to run first.
			value = getPersistedString(this.defaultValue);
		}
		else {
			value = this.defaultValue;
		}		
	}

	/**
	 * Looks newValue up among the entry values and shows the entry at the same index. With values
	 * {"0","1"} and entries {"Off","On"}, "1" shows "On". With no match the stored value still
	 * changes, but the shown text stays as it was.
	 */
	private void updateStatus(String newValue) {
		boolean matchValue=false;
		String text="";
		CharSequence[] values=this.getEntryValues();
		CharSequence[] entries=this.getEntries();
		if(log.vable()) {
			log.v("STListPreference::updateStatus");
		}
		value=newValue;
		for(int i=0; i<values.length; i++){
			if(newValue.equals(values[i])){
				text=entries[i].toString();
				matchValue=true;
				break;
			}
		}
		if(matchValue){
			updateStatusView(text);
		}
	}
	
	private void updateStatusView(String status) {
		if(log.vable()) {
			log.v("STListPreference::updateStatusView");
		}
		valueView.setText(status);
	}
}
