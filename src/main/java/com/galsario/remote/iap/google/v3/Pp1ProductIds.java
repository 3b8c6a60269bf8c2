package com.galsario.remote.iap.google.v3;

public class Pp1ProductIds {

    static final String RECURRING_MONTHLY_SKU = "pp1.recurring.monthly";
    static final String RECURRING_YEARLY_SKU = "pp1.recurring.yearly";

}
