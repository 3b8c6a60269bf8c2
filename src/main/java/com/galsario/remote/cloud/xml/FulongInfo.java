/*
 * Holds one info entry. The kind, no, severity and until attributes and a text child are all
 * required, a link child is optional, and every value stays a string.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class FulongInfo {

	@Attribute(name="kind")
	private String kind;
	
	@Attribute(name="no")
	private String no;
	
	@Attribute(name="severity")
	private String severity;
	
	@Attribute(name="until")
	private String until;
	    
    @Element(name="text")
    private String text;
    
    /**
     * Null when no link child was sent.
     */
    @Element(name="link",required=false)
    private String link;
 
    
    public String getKind() {
    	return kind;
    }

    public String getNo() {
        return no;
    }

    public String getSeverity() {
        return severity;
    }

    public String getUntil() {
        return until;
    }

    public String getText() {
        return text;
    }


    public String getLink() {
        return link;
    }
}
