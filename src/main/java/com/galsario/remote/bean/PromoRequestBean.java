package com.galsario.remote.bean;

import com.galsario.remote.cloud.xml.FulongPromoEvent;

import java.io.Serializable;

/**
 * Reply to using a promo code: the event result and the message to show.
 */
public class PromoRequestBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Package-private so that PromoCodeBean checks for the same word. Case is ignored in both.
	 */
	static final String RESULT_CONSUMED = "consumed";

	public String promoTitle;
	public String promoMsg;
	private String promoName;
	private String result;

	public PromoRequestBean(FulongPromoEvent event) {
		result = event.getResult();
		// Without a message, title and text stay null.
		if (event.getMessage() != null) {
			promoTitle = event.getMessage().getTitle();
			promoMsg = event.getMessage().getText();
		}
	}

	/**
	 * The name is not taken from the event; callers set it with setPromoName.
	 */
	public String getPromoName() {
		return promoName;
	}

	public void setPromoName(String promoName) {
		this.promoName = promoName;
	}

	/** The event result is "consumed" once the promotion has been used. */
	public boolean isRequestConsumed() {
		return RESULT_CONSUMED.equalsIgnoreCase(result);
	}
}
