/*
 * A ListView that creates and owns an IpListAdapter and forwards lifecycle and add calls to it.
 * setupAdapter must come first, because onStart, onStop and addIpPort all dereference the adapter
 * field that only it assigns.
 */
package com.galsario.remote.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.galsario.remote.bean.IPPortPairBean;
import com.galsario.remote.business.mikroscan.R;

import java.util.Vector;

public class IpListView extends ListView {

	private IpListAdapter adapter;
	
	/*
	 * usage
	 *   1. invoke setupAdapter()
	 *   2. invoke onStart() in life cycle callback
	 *   3. invoke onStop() in life cycle callback
	 */
	public IpListView(Context context) {
		super(context);
	}
	
	public IpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IpListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setupAdapter(IpListAdapter.OnSizeChangeListener listener) {
	    // The backing Vector starts empty; the adapter's onStart fills it from the saved entries.
	    adapter = new IpListAdapter(getContext(), R.layout.ip_list_items, 
				new Vector<IPPortPairBean>());		
		adapter.setOnSizeChangeListener(listener);
		setAdapter(adapter);		
	}
 
	public void onStart() {
		adapter.onStart();
	}
	
	public void onStop() {
		adapter.onStop();
	}
	public boolean addIpPort(IPPortPairBean ipPort) {
		return adapter.addIpPort(ipPort);
	}
}
