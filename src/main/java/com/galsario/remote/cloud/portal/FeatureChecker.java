/*
 * Keeps one shared copy of the current account's feature list and tells observers whenever the
 * list is replaced. The list comes either from the server through updateFeatureList, which also
 * rewrites that account's rows in the purchase database, or from the database through
 * loadFeatureListFromDB. Lookups search the list by code. The access checks combine a feature's
 * validity, a valid tp_joined entry and the edition policy.
 */
package com.galsario.remote.cloud.portal;

import android.content.Context;

import com.galsario.remote.bean.FeatureBean;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.iap.IapRecordDatabase;
import com.galsario.remote.utils.StLogger;

import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public final class FeatureChecker extends Observable {
	static final String TAG = "ST-Main";

	static final StLogger logger = StLogger.instance(TAG, 3);
	
	private List<FeatureBean> features;

	private static FeatureChecker instance = null;
	
	public static synchronized FeatureChecker getInstance() {
		if (instance == null) {
			instance = new FeatureChecker();
		}
		
		return instance;
	}
	
	/**
	 * A list from the server replaces the stored rows for the account, then observers are
	 * notified.
	 */
	public synchronized void updateFeatureList(Context context, String account, List<FeatureBean> list) {
		applyFeatureList(context, account, list, true);
	}
	
	public synchronized void loadFeatureListFromDB(Context context, String account) {
		if(logger.vable())
			logger.v("FeatureChecker:updateFeatureListByDB");
		
		IapRecordDatabase db = new IapRecordDatabase();
		db.open(context);
		
		List<FeatureBean> list = db.queryByAccount(account);

		db.close();
		
		// A list read from the database is not written back.
		applyFeatureList(context, account, list, false);
	}
		
	private void applyFeatureList(Context context, String account, List<FeatureBean> list, boolean persist) {
		// The caller's list object itself is kept, not a copy.
		features = list;
		
		if (persist) {
			persistFeatureList(context, account);
		}
		
		// Observable ignores notifyObservers unless setChanged was called first.
		setChanged();
		notifyObservers();
	}
	
	/**
	 * Deletes every stored row for the account and then inserts the current features. A row that
	 * fails is logged and skipped, so the rest still go through.
	 */
	private synchronized void persistFeatureList(Context context, String account) {
		if(logger.vable())
			logger.v("FeatureChecker:persistFeatureListToDB");
		
		IapRecordDatabase db = new IapRecordDatabase();
		db.open(context);
		
		List<FeatureBean> old = db.queryByAccount(account);
		
		if (old != null) {
			for (Iterator<FeatureBean> it = old.iterator(); it.hasNext(); ) {
				FeatureBean o = it.next();
				
				try {
					db.delete2(o);
				} catch (Exception e) {	
					
					if (logger.eable())
						logger.e("FeatureChecker:perisit DB error:" + e.toString());
				}
			}
		}
		
		if (features != null) {
			for (Iterator<FeatureBean> it = features.iterator(); it.hasNext(); ) {
				FeatureBean f = it.next();
				
				try {
					db.insert2(f);
				} catch (Exception e) {
					if (logger.eable())
						logger.e("FeatureChecker:perisit DB error:" + e.toString());
				}
			}
		}
		
		db.close();
	}
	
	public synchronized void clearFeatureList() {
		if(logger.vable())
			logger.v("FeatureChecker::clearFeatureList");
		
		if (features != null) {
			// This empties the list object itself, which may also be the caller's list. Observers
			// are not notified.
			features.clear();
			features = null;
		}
	}
		
	/**
	 * Returns the first entry whose code matches, or null when there is no list or no code.
	 */
	public synchronized FeatureBean findFeature(String code) {
		if(features == null || code == null) {
			return null;
		}
		
		for (Iterator<FeatureBean> it = features.iterator(); it.hasNext(); ) {
			FeatureBean f = it.next();
			
			if (f.getCode().equals(code)) {
				
				return f;
			}
		}
		
		return null;
	}
	
	public boolean hasTpFeature() {		
		// Presence alone counts here, whether or not the entry is valid. The non-short-circuit |
		// runs both lookups.
		return (findFeature("tp") != null | findFeature("tp_joined") != null);
	}

	public boolean isTpJoined() {
		FeatureBean fb = findFeature("tp_joined");
		
		return (fb != null && fb.isValid());
	}	
	
	public boolean hasAnywhereAccess() {
		FeatureBean fb = getInstance().findFeature("anywhere_access");

		// Access is granted for a valid anywhere_access entry, a valid tp_joined entry, or an
		// edition where PolicyProvider.isSte() is true.
		return (((fb != null && fb.isValid()) | isTpJoined()) | PolicyProvider.isSte());
	}
	
	public boolean hasXpad() {

		FeatureBean fb = getInstance().findFeature("xpad");
		
		return (((fb != null && fb.isValid()) | isTpJoined()) | PolicyProvider.isSte());
		

	}

	@Override
	public void addObserver(Observer observer) {
		super.addObserver(observer);
		
		// Every observer, including ones added earlier, is notified right away so a new one sees
		// the current list.
		setChanged();
		notifyObservers();
	}
	
	
}
