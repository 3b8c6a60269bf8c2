/*
 * Describes one feature element; every value stays a string except purchasable, which is read as a
 * flag.
 */
package com.galsario.remote.cloud.xml;

import android.text.TextUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "feature")
public class FulongFeature {
	@Attribute
	protected String code;

	@Attribute
	protected String kind;

	@Attribute
	protected String time_left;

    @Attribute(required=false)
    protected String purchasable;

    @Attribute(required=false)
    protected String renewed_at;

	public String getCode() {
		return code;
	}

	public String getKind() {
		return kind;
	}

	public String getTimeLeft() {
		return time_left;
	}

    /**
     * True when the attribute is missing or empty, and for any value other than "no" in any case;
     * only "no" gives false.
     */
    public boolean getPurchasable() {
        return TextUtils.isEmpty(purchasable) || !purchasable.equalsIgnoreCase("no");
    }
}
