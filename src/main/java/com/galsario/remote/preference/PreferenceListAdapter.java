/*
 * An ArrayAdapter of boolean preference rows, each with a title, an optional summary and a
 * checkbox whose state is read from shared preferences under the bean's key. The adapter is also
 * the list's item-click listener. A row click calls toggleChecked on the bean, then briefly
 * attaches the adapter as the checkbox listener while setting the box from the bean's mDefValue.
 * onCheckedChanged then commits the new value and tells the OnPreferenceChangedListener.
 * Checkboxes are made non-clickable, so a row click is the way a value changes.
 */
package com.galsario.remote.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galsario.remote.bean.PreferenceBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;

import java.util.List;

public class PreferenceListAdapter extends ArrayAdapter<PreferenceBean> 
        implements AdapterView.OnItemClickListener, 
        						CompoundButton.OnCheckedChangeListener {	
	
	private static final String TAG = "ST-Main";
	private static final StLogger logger = StLogger.instance(TAG, 3);
	private int layoutRes;	
	private LayoutInflater inflater;
	private SharedPreferences prefs;
	private OnPreferenceChangedListener changeListener = null;
	
	
	public PreferenceListAdapter(Context context, int resource, List<PreferenceBean> objects) {
		super(context, resource, objects);
		this.layoutRes = resource;
		prefs = Common.getSharedPreferences(getContext());
		inflater = LayoutInflater.from(context);
	}

	public void setOnPreferenceChangedListener(OnPreferenceChangedListener listener) {
		this.changeListener = listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PreferenceItemViewHolder viewHolder;
		PreferenceBean bean = getItem(position);
		// View-holder pattern: a new row is inflated and its three child views are cached in a
		// holder stored as the row's tag, so recycled rows skip the lookups.
		if (convertView == null) {
			viewHolder = new PreferenceItemViewHolder();
			// Here we use the layoutInflater to render my customized view.
			convertView = inflater.inflate(layoutRes, null);
			viewHolder.titleView = 
					(TextView) convertView.findViewById(R.id.prefTitle);
			viewHolder.summaryView = 
					(TextView) convertView.findViewById(R.id.prefSummary);
			viewHolder.checkBox = 
					(CheckBox) convertView.findViewById(R.id.prefCheckbox);
						
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (PreferenceItemViewHolder) convertView.getTag();
		}
		// The current bean is rebound to the checkbox on every call, so a recycled row's checkbox
		// points at its new item; onCheckedChanged reads it back from this tag.
		viewHolder.checkBox.setTag(bean);
		try {
			viewHolder.titleView.setText(bean.mTitle);
			// The summary view is optional in the row layout, so rows without it skip the summary.
			if (viewHolder.summaryView != null) {
                viewHolder.summaryView.setText(bean.mSummary);                
			}
			// mDefValue must be a Boolean; another type throws ClassCastException, which the catch
			// below prints. The default applies only when the key has not been stored yet.
			boolean checked = prefs.getBoolean(bean.mPrefKey, (Boolean) bean.mDefValue);
			viewHolder.checkBox.setChecked(checked);
			// Taps on the checkbox itself are disabled, so they reach the row's onItemClick.
			viewHolder.checkBox.setClickable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {		
		// ArrayAdapter's item id equals the row position, so the id can index getItem directly.
		int pos = (int) id;
		try {
			PreferenceBean item = getItem(pos);
			// toggle on/off
			if (item != null) {
				// After toggleChecked, the checkbox is set from item.mDefValue, and that value is
				// what reaches preferences.
				item.toggleChecked();
				PreferenceItemViewHolder vh =  (PreferenceItemViewHolder)view.getTag();
				// attach the listener only while setting the value
				vh.checkBox.setOnCheckedChangeListener(this);
				vh.checkBox.setChecked((Boolean) item.mDefValue);
				vh.checkBox.setOnCheckedChangeListener(null);
			}
		} catch (Exception ex) {
	      if (logger.eable()) {
			logger.e("PreferenceListAdapter:" + ex.toString());
		  }
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		PreferenceBean item = (PreferenceBean)button.getTag();
		if (item != null) {
			// commit writes synchronously before the change listener is told.
			prefs.edit().putBoolean(item.mPrefKey, isChecked).commit();
			if (changeListener != null) {
				changeListener.onPreferenceChanged(item.mPrefKey, isChecked);
			}				
		}
	}

	public interface OnPreferenceChangedListener {
		void onPreferenceChanged(String key, Object value);
	}
	
}
