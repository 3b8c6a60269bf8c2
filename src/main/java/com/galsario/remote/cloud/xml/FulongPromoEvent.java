/*
 * Describes an event element with a required result attribute and two optional children, a
 * promocode and a message. The getters return null for any child that was not sent.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="event")
public class FulongPromoEvent {
	
	@Attribute(name="result")
	private String result;
	
    @Element(name="promocode", required=false)
    private FulongPromoCode promocode;
    
    @Element(name="message", required=false)
    private FulongPromoMessage promomessage;

    public String getResult() {
    	return result;
    }
    
    public FulongPromoCode getPromoCode() {
        return promocode;
    }
    
    public FulongPromoMessage getMessage() {
        return promomessage;
    }
}
