package com.galsario.remote.bean;

import com.galsario.remote.cloud.xml.FulongPromoEvent;

import java.io.Serializable;

/**
 * A promotion event (eventId) for a feature, with the code the cloud gave for it. It starts
 * invalid; the promo tasks set whether it may be used.
 */
public class PromoCodeBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public int eventId;
	public String featureName;
	public String promoCode;
	private String result;
	private boolean isValid;

	/**
	 * An empty bean has a null result, so it is neither valid nor consumed.
	 */
	public PromoCodeBean() {
	}

	public PromoCodeBean(FulongPromoEvent event) {
		result = event.getResult();
		if (event.getPromoCode() != null)
			promoCode = event.getPromoCode().getCode();
		// Valid only when the cloud gave a code and the result is not "consumed". A null result
		// counts as not consumed.
		isValid = promoCode != null && !isRequestConsumed();
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public void setFeatureName(String featureName) {
		this.featureName = featureName;
	}

	public boolean getIsValid() {
		return isValid;
	}

	public void setIsValid(boolean isValid) {
		this.isValid = isValid;
	}

	/** The event result is "consumed" once the promotion has been used. */
	public boolean isRequestConsumed() {
		// Calling equalsIgnoreCase on the constant lets a null result give false.
		return PromoRequestBean.RESULT_CONSUMED.equalsIgnoreCase(result);
	}
}
