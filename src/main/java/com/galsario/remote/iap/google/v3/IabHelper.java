package com.galsario.remote.iap.google.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Reaches Google Play's in-app billing service. The service's interface (IInAppBillingService) is
 * not part of these sources, so the helper can only look the service up: setup always ends with
 * billing unavailable (3), and every purchase ends failed with that result.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    Context context;
    /**
     * launchPurchaseFlow reports this result until startSetup replaces it.
     */
    IabResult setupResult = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "IAB helper is not set up.");

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * The key would verify purchase signatures; no purchase gets that far here.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        // Only the application context is kept, so an activity passed in is not held after it
        // ends.
        context = ctx.getApplicationContext();
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // setPackage limits the lookup to the Play Store package, so a service with this action in
        // another app is not counted.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        boolean found = !context.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty();
        // Both outcomes are BILLING_UNAVAILABLE; found changes only the message.
        setupResult = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, found
                ? "Billing service found, but its interface is not in this build."
                : "Billing service unavailable on device.");
        // The listener is called synchronously, before startSetup returns.
        listener.onIabSetupFinished(setupResult);
    }

    /**
     * No buy intent can be had without a set-up service, so the listener hears the setup result
     * at once and no activity is started.
     */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        // Called synchronously with a null Purchase, before this method returns.
        listener.onIabPurchaseFinished(setupResult, null);
    }

    /**
     * No purchase activity is ever started here, so no result belongs to this helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
