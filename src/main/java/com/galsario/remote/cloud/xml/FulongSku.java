/*
 * Describes one sku whose code, currency and price attributes are all required strings, with price
 * converted to a float on request.
 */
package com.galsario.remote.cloud.xml;

import android.text.TextUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="sku")
public class FulongSku {

	@Attribute(name="code")
	private String code;
	   
    @Attribute(name="currency")
    private String currency;
    
    @Attribute(name="price")
    private String price;

    public String getCode() {
    	return code;
    }
    
    public String getCurrency() {
        return currency;
    }
    
    /**
     * Returns 0 for an empty price or one that fails to parse, so "4.99" gives 4.99f while "n/a"
     * gives 0.
     */
    public float getPrice() {
        float result = 0;
        
        if (!TextUtils.isEmpty(price))
        {
            try {
                result = Float.parseFloat(price);
            }
            catch (Exception e) {
                result = 0;
            }
        }
        
        return result;
    }
}
