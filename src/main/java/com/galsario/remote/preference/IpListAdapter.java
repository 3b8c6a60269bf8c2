/*
 * An ArrayAdapter of IP/port pairs kept in step with the entries saved in a DatabaseHelper opened
 * for the current cloud user name. onStart clears the list and reloads it from the database.
 * addIpPort persists a new, non-duplicate entry and then appends it. Both refresh by posting
 * updateTask to a Handler, which notifies the list and reports the new item count to the optional
 * size listener. onStop closes the database that onStart opened.
 */
package com.galsario.remote.preference;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.galsario.remote.bean.IPPortPairBean;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.serverlist.DatabaseHelper;
import com.galsario.remote.utils.StLogger;

import java.util.Iterator;
import java.util.List;

public class IpListAdapter extends ArrayAdapter<IPPortPairBean> {
    final StLogger logger = StLogger.instance("ST-View", 3);
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter, so
     * updateTask runs on that thread.
     */
    private final Handler handler = new Handler(); // for ui update
    /**
     * The same list object is passed to the superclass, so edits to ipItems are what the adapter
     * shows after notifyDataSetChanged.
     */
    List<IPPortPairBean> ipItems;
    final DatabaseHelper serverList = new DatabaseHelper();
    
	/*
	 * notified with the item count whenever the list is updated
	 */		
	OnSizeChangeListener sizeChangeListener = null;
	
	public IpListAdapter(Context context, int textViewResourceId,
			List<IPPortPairBean> objects) {
		super(context, textViewResourceId, objects);
        this.ipItems = objects;
	}
   
	public void setOnSizeChangeListener(OnSizeChangeListener listener) {
		if (logger.vable()) {
			logger.v("IpListAdapter::setOnSizeChangeListener listener:" + listener);
		}
		this.sizeChangeListener = listener;
	}
	
	public void onStart() {
		if (logger.vable()) {
			logger.v("IpListAdapter::onStart");
		}
        // Cleared first so that calling onStart again reloads the list rather than duplicating
        // entries.
        ipItems.clear();
        CloudAccess cloudAccess = CloudAccess.getInstance(getContext());
        serverList.open(getContext(), cloudAccess.getUserName());
        List<IPPortPairBean> savedIps = serverList.getAddedIps();
        if (savedIps != null) {
            Iterator<IPPortPairBean> it = savedIps.iterator();
            while (it.hasNext()) {
                ipItems.add(it.next());
            }
        }        
        // Refreshed even when the query returned null, so the cleared list is redrawn.
        updateListView();
	}
	
	public void onStop() {
		if (logger.vable()) {
			logger.v("IpListAdapter::onStop");
		}
		serverList.close();
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	IpListItemView itemView;
        if (convertView == null) {
        	itemView = new IpListItemView(this, getContext());
        } else {
        	itemView = (IpListItemView) convertView;
        }     

        // A failed bind is only logged; the view is still returned, and a recycled view keeps
        // whatever it showed before.
        try {
        	itemView.bind(this, getItem(position));
        } catch (Exception e) {
   	      if (logger.eable()) {
    			logger.e("IpListAdapter::getView bind failed", e);
   	      }
        }
        return (itemView);
    }
    
    /**
     * Returns false for null or for an entry that isEqual matches in the list, and then saves
     * nothing; otherwise it saves to the database, appends, refreshes and returns true.
     */
    public boolean addIpPort(IPPortPairBean ipPort) {
        if (ipPort == null) {
            return false;
        }
        Iterator<IPPortPairBean> it = ipItems.iterator();
        while (it.hasNext()) {
            IPPortPairBean temp = it.next();
            // skip entries that are already in the list
            if (temp.isEqual(ipPort)) {
                return false;
            }
        }
        // Written to the database before the in-memory list, so the entry is reloaded by the next
        // onStart.
        serverList.saveAddedIp(ipPort.getIPAddress(), ipPort.getPort());

        // add it if doesn't exist
        ipItems.add(ipPort);
        updateListView();
        return true;
    }

	final void updateListView() {
		if (logger.vable()) {
			logger.v("IpListAdapter::updateListView");
		}
		// Posting defers notifyDataSetChanged and the size callback to the Handler's thread
		// instead of running them inline.
		handler.post(updateTask);
	}
    
    private Runnable updateTask = new Runnable() {
		public void run() {
			notifyDataSetChanged();
			if (sizeChangeListener != null) {
				if (logger.vable()) {
					logger.v("IpListAdapter::onSizeChange count:" + getCount());
				}
				sizeChangeListener.onSizeChange(getCount());
			}
		}
    };

	public interface OnSizeChangeListener {
		public void onSizeChange(int size);
	}
}
