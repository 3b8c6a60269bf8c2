/*
 * Carries an optional title attribute and optional text content. It has no Root annotation, so its
 * element name comes from the parent's field annotation, such as message in the promo event.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class FulongPromoMessage {

	@Attribute(name="title",required=false)
	private String title;
	   
    @Text(empty="",required=false)
    private String text;

    public String getTitle() {
    	return title;
    }
    
    public String getText() {
        return text;
    }
}
