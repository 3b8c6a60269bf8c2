/*
 * Builds the general-settings preference screen in code. createScreen first refills a map from
 * title string resource id to a PreferenceBean (key, title, summary, default). It then creates
 * each checkbox or list preference by looking up its bean, and adds them in display order. Some
 * entries differ by edition: the same isSte or isSteMode check is used both when storing a bean
 * and when fetching it, so the kind of default matches the widget and the lookup finds its id.
 * Three checkboxes get change listeners that push the new value to a broadcast, a native option or
 * the activity tracker.
 */
package com.galsario.remote.preference;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.galsario.remote.analytics.ActivityTracker;
import com.galsario.remote.bean.PreferenceBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.utils.Common;
import com.galsario.remote.JNILib;

import java.util.HashMap;

public class PreferenceBuilder {

	/**
	 * Keyed by the title string resource id. The map is refilled on every createScreen call, so
	 * policy defaults are read fresh each time.
	 */
	private HashMap<Integer, PreferenceBean> beanMap;
	
	public PreferenceBuilder() {
		super();
	}
	
	/**
	 * Synchronized so two concurrent calls cannot interleave their clear and put steps. Clearing
	 * reuses the existing map rather than allocating a new one.
	 */
	private synchronized void populateBeans(Context context) {
		if(beanMap!=null){
			beanMap.clear();
		}
		else{
			beanMap = new HashMap<Integer, PreferenceBean>();
		}
		
	    // Hint
		beanMap.put(R.string.settings_showhintscreen, 
					new PreferenceBean("HINTCHECK",
							       	   R.string.settings_showhintscreen,
							       	   R.string.settings_showhintscreen_summary,
							       	   Boolean.valueOf(true)));
		
		beanMap.put(R.string.settings_allowautolock,
				new PreferenceBean("AUTOLOCK",
						R.string.settings_allowautolock,
						R.string.settings_allowautolock_summary,
						Boolean.valueOf(false)));
		
		// Run In Background
		String runBackgroundArray[]=context.getResources().getStringArray(R.array.entryvalues_list_run_background_pref);
		// Under isSte this bean holds a Boolean for a checkbox. Otherwise its default is the
		// second entry (index 1) of the value array read just above, for a list, so that array
		// needs at least two entries. createScreen picks the widget with this same check.
		if (PolicyProvider.isSte()) {
			beanMap.put(R.string.settings_run_background, 
					new PreferenceBean("SP_KEY_RUN_BACKGROUND_STE",
						       			   R.string.settings_run_background,
						       			   R.string.settings_run_background_summary_ste,
						       			   Boolean.valueOf(false)));
		} else {
			beanMap.put(R.string.settings_run_background, 
					new PreferenceBean("SP_KEY_RUN_BACKGROUND",
						       			   R.string.settings_run_background,
						       			   R.string.settings_run_background_summary,
						       			   runBackgroundArray[1]));
		}
			
		// Auto connect
		beanMap.put(R.string.settings_auto_connect, 
					new PreferenceBean("SP_KEY_AUTO_CONNECT",
						       	   R.string.settings_auto_connect,
						       	   R.string.settings_auto_connect_summary,
						       	   Boolean.valueOf(false)));
			
		// Show Offline Computer
		beanMap.put(R.string.settings_show_offline, 
					new PreferenceBean("SP_KEY_SHOW_OFFLINE",
						       	   R.string.settings_show_offline,
						       	   R.string.settings_show_offline_summary,
						       	   Boolean.valueOf(PolicyProvider.getPolicy().getShowOfflineDefault())));
			
		// Compatibility Mode
		if (Common.isSteMode()) {
			// Both branches share the key and title id; only the summary text differs.
			beanMap.put(R.string.settings_compatible_mode, 
					new PreferenceBean("SP_KEY_COMPATIBLE_MODE",
						       	   R.string.settings_compatible_mode,
						       	   R.string.settings_compatible_mode_summary_ste,
						       	   Boolean.valueOf(false)));
		} else {
			beanMap.put(R.string.settings_compatible_mode, 
					new PreferenceBean("SP_KEY_COMPATIBLE_MODE",
						       	   R.string.settings_compatible_mode,
						       	   R.string.settings_compatible_mode_summary,
						       	   Boolean.valueOf(false)));
		}
		
		// Network degradation
		if (Common.isSteMode()) {
			// The two branches store under different title ids but the same preference key, so
			// createScreen must fetch with the id chosen by the same isSteMode result.
			beanMap.put(R.string.settings_optimize_network_ste, 
					new PreferenceBean("SP_KEY_NETWORK_DEGRADATION",
						       				R.string.settings_optimize_network_ste,
						       				R.string.settings_optimize_network_summary,
						       				Boolean.valueOf(true)));
		} else {
			beanMap.put(R.string.settings_optimize_network, 
					new PreferenceBean("SP_KEY_NETWORK_DEGRADATION",
						       				R.string.settings_optimize_network,
						       				R.string.settings_optimize_network_summary,
						       				Boolean.valueOf(true)));
		}
		
		// UserTrack
		beanMap.put(R.string.settings_allowusertracking, 
				new PreferenceBean("USRTRACK",
						R.string.settings_allowusertracking,
						R.string.settings_allowusertracking_summary,
						Boolean.valueOf(PolicyProvider.getPolicy().getUserTrackingDefault())));
	}
	
    /**
     * HashMap.get matches by equals, so callers must pass a boxed Integer resource id. A null
     * result means no bean was stored for that id.
     */
    private PreferenceBean getBean(Object object) {
    	return beanMap.get(object);
    }
	
    /**
     * Returns null when the id is null or has no bean. Otherwise it returns an
     * EnhancedCheckBoxPreference with the bean's title, key and default. A summary of 0 counts as
     * no summary, since 0 is never a valid resource id.
     */
    private CheckBoxPreference createCheckBoxPreference(Context context, Object object){
		CheckBoxPreference check=null;
		PreferenceBean bean=null;
		
		if(object!=null){
			bean = getBean(object);
			
			if(bean!=null){
				check = new EnhancedCheckBoxPreference(context);
				
				check.setTitle(bean.mTitle);
				check.setKey(bean.mPrefKey);
				
				if(bean.mSummary!=0){
					check.setSummary(bean.mSummary);
				}
				
				check.setDefaultValue(bean.mDefValue);
			}
		}
		return check;
	}
    
    /**
     * Same lookup as createCheckBoxPreference, but builds an STListPreference; entries and entry
     * values are left for the caller to set.
     */
    private ListPreference createListPreference(Context context, Object object){
		ListPreference list=null;
		PreferenceBean bean=null;
		
		if(object!=null){
			bean = getBean(object);
			
			if(bean!=null){
				list = new STListPreference(context);
				
				list.setTitle(bean.mTitle);
				list.setKey(bean.mPrefKey);
				
				if(bean.mSummary!=0){
					list.setSummary(bean.mSummary);
				}
				
				list.setDefaultValue(bean.mDefValue);
			}
		}
		return list;
	}
    
    /**
     * Returns null if either argument is null. The order of the addPreference calls below is the
     * order the items appear on screen.
     */
    public PreferenceScreen createScreen(final Context context, PreferenceManager preferenceManager){
    	PreferenceScreen screen=null;
    	
    	if(context!=null && preferenceManager!=null){

    		// Must run before any create call, since those read beanMap.
    		populateBeans(context);

    		// create pref screen
    		
    		screen = preferenceManager.createPreferenceScreen(context);

    		// add "show hint screen" checkbox pref
    		screen.addPreference(createCheckBoxPreference(
    				context,
    				Integer.valueOf(R.string.settings_showhintscreen)
    				));

    		//add auto lock pref
    		screen.addPreference(createCheckBoxPreference(
    				context,
    				Integer.valueOf(R.string.settings_allowautolock)
    				));
    		
    		// add run background
    		if(PolicyProvider.isSte()) {
    			screen.addPreference(createCheckBoxPreference(
        				context,
        				Integer.valueOf(R.string.settings_run_background)
        				));
    		} else {
    			// The bean's default is a string here. STListPreference needs its entry values set
    			// before it is bound, so it can show the label for that value.
    			ListPreference run = createListPreference(context, R.string.settings_run_background);
    			run.setEntries(R.array.entry_list_run_background_pref);
    			run.setEntryValues(R.array.entryvalues_list_run_background_pref);
    			run.setDialogTitle(R.string.settings_run_background);
    			screen.addPreference(run);
    		}
    		
    		// add auto connect
    		screen.addPreference(createCheckBoxPreference(
    				context,
    				Integer.valueOf(R.string.settings_auto_connect)
    				));
    		
    		// add show offline
    		CheckBoxPreference offline = (CheckBoxPreference)createCheckBoxPreference(
    				context,
    				Integer.valueOf(R.string.settings_show_offline));
    		screen.addPreference(offline);
    		offline.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// The action string equals the preference key and no extras are sent, so
					// receivers learn only that the setting changed.
					Intent offlineIntent = new Intent("SP_KEY_SHOW_OFFLINE");
					context.sendBroadcast(offlineIntent);
					// Returning true lets the framework store the new value; false would keep the
					// old one.
					return true;
				}
			});
    		
    		// add compatible mode
    		screen.addPreference(createCheckBoxPreference(
    				context,
    				Integer.valueOf(R.string.settings_compatible_mode)
    				));
    		
    		// add network degradation
    		CheckBoxPreference network = null; 
    		if(Common.isSteMode()) {
    			network = (CheckBoxPreference)createCheckBoxPreference(context, R.string.settings_optimize_network_ste);
    		} else {
    			network = (CheckBoxPreference)createCheckBoxPreference(context, R.string.settings_optimize_network);
    		}
    		screen.addPreference(network);
    		network.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// newValue is a Boolean for a checkbox. It is sent as 1 when checked and 0
					// when not.
					JNILib.nativeSetOption(12, (Boolean)newValue?1:0);
					return true;
				}
			});
    		
    		//add user track pref
    		CheckBoxPreference usrTracking = (CheckBoxPreference)createCheckBoxPreference(
    				context,
    				Integer.valueOf(R.string.settings_allowusertracking));
    		screen.addPreference(usrTracking);
    		usrTracking.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// Applies the new tracking choice at once, before the framework stores it.
					ActivityTracker.setTrackingEnabled(preference.getContext(), (Boolean)newValue);
					return true;
				}
			});
    	
    	}
    	
    	return screen;
    }
    
}
