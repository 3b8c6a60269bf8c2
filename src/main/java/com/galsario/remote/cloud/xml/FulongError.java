/*
 * Holds the text content of one error element as its message.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "error")
public class FulongError {
	
	@Text
	private String error;

	public String getErrorMsg() {

		return error;
	}
}
