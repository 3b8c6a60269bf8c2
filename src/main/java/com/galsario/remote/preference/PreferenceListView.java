/*
 * A ListView that builds a PreferenceListAdapter over the given beans and installs it as both the
 * adapter and the item-click listener. The row layout defaults to settings_general_list_item.
 * setListItemRes only affects adapters built by later setPreferences calls, because each adapter
 * captures the resource when it is constructed.
 */
package com.galsario.remote.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.galsario.remote.bean.PreferenceBean;
import com.galsario.remote.business.mikroscan.R;

import java.util.List;

public class PreferenceListView extends ListView {

	private int listItemRes = R.layout.settings_general_list_item;
	
	public PreferenceListView(Context context) {
		super(context);
	}

	public PreferenceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	
	
	public PreferenceListView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
	}	
	
	public void setListItemRes(int resId) {
		this.listItemRes = resId;
	}
	/**
	 * Each call replaces the adapter; the change listener is attached after setAdapter, so it is
	 * in place before any row click can reach it.
	 */
	public void setPreferences(List<PreferenceBean> list,
			PreferenceListAdapter.OnPreferenceChangedListener listener) {
		PreferenceListAdapter adapter = 
				new PreferenceListAdapter(getContext(), listItemRes, list);	
		this.setAdapter(adapter);							    
		this.setOnItemClickListener(adapter);	
		adapter.setOnPreferenceChangedListener(listener);
	}
}
