/*
 * Holds a promo code as the element's text, plus an optional until attribute that stays null when
 * absent.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root
public class FulongPromoCode {

	@Attribute(name="until", required=false)
	private String until;
	   
    @Text
    private String code;

    public String getUntil() {
    	return until;
    }
    
    public String getCode() {
        return code;
    }
}
