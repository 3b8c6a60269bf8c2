/*
 * Holds custom value transforms for the Simple XML framework; LongTransform lets long attributes
 * be written in decimal or with a "0x" hexadecimal prefix.
 */
package com.galsario.remote.xpad.profile.simplexml;

import org.simpleframework.xml.transform.Transform;

public class Transforms {
	
	public static class LongTransform implements Transform<Long> {

		@Override
		public Long read(String value) {
			boolean minus = false;
			long data = 0;
			// The sign is stripped first so "-0x1F" becomes "0x1F", parses as 31 and returns -31.
			// "0X" in capitals is not matched and reaches the decimal parser, which throws
			// NumberFormatException.
			if(value.startsWith("-")) {
				value = value.substring(1);
				minus = true;
			}
			if(value.startsWith("0x")) {
				data = Long.parseLong(value.substring(2), 16);
			} else {
				data = Long.parseLong(value);
			}
			return minus ? -data : data;
		}

		@Override
		public String write(Long value) {
			// Output is always decimal, so "0x10" read then written becomes "16".
			return Long.toString(value);
		}

		
	}
	
}
