/*
 * Shared registry of promo codes keyed by event id, with at most one code per event; adding a
 * second code for the same event replaces the first. createDefaultPromoCodes builds entries for
 * events 4 and 9, both tied to anywhere_access, and callers can add them. Validity is looked up
 * per event.
 */
package com.galsario.remote.cloud.portal;

import com.galsario.remote.bean.PromoCodeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PromoCodeManager {
	public static final int EVENT_TYPE_1 = 1;
	public static final int EVENT_TYPE_2 = 2;
	public static final int EVENT_TYPE_3 = 3;
	public static final int EVENT_TYPE_4 = 4;
	
	public static final int EVENT_TYPE_9 = 9;
	
	private Map<Integer, PromoCodeBean> promoCodes = null;
	/**
	 * Created on first use by getInstance. The constructor is public, so other instances can still
	 * be made.
	 */
	public static PromoCodeManager instance;
	
	public static synchronized PromoCodeManager getInstance() {
		if (instance == null) {
			instance = new PromoCodeManager();
		}
		
		return instance;
	}
	
	public static List<PromoCodeBean> createDefaultPromoCodes() {
		List<PromoCodeBean> result = new ArrayList<PromoCodeBean>();
		
		PromoCodeBean b4 = new PromoCodeBean();
		
		b4.setEventId(EVENT_TYPE_4);
		b4.setFeatureName("anywhere_access");
		
		result.add(b4);
		
		PromoCodeBean b9 = new PromoCodeBean();
		
		b9.setEventId(EVENT_TYPE_9);
		b9.setFeatureName("anywhere_access");
		
		result.add(b9);
		
		return result;
	}
	
	public PromoCodeManager() {
		if (promoCodes == null) {
			promoCodes = new HashMap<Integer, PromoCodeBean>();
		}
	}
	
	public void addPromoCode(PromoCodeBean promo) {
		if (promo == null || promoCodes == null)
			return;
		
		// The event id is the key, so adding again for the same event replaces the earlier code.
		promoCodes.put(promo.eventId, promo);
	}
	
	/**
	 * An unknown event counts as not valid.
	 */
	public boolean isPromoValid(int eventId) {
		boolean result = false;
		
		if (promoCodes != null) {
			PromoCodeBean b = promoCodes.get(eventId);
			
			if (b != null) {
				result = b.getIsValid();
			}
		}
		
		return result;
	}
	
	public PromoCodeBean getPromoCode(int eventId) {
		return (promoCodes == null) ? null : promoCodes.get(eventId);
	}
	
	public void clearPromoCodes() {
		if (promoCodes != null) {
			promoCodes.clear();
		}
	}
}
