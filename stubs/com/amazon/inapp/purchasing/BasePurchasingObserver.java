// Stand-in for the Amazon in-app purchasing SDK: the observer base class (callbacks do nothing until overridden).
package com.amazon.inapp.purchasing;

import android.content.Context;

public class BasePurchasingObserver {
    public BasePurchasingObserver(Context context) {
    }

    public void onSdkAvailable(boolean isSandboxMode) {
    }

    public void onGetUserIdResponse(GetUserIdResponse response) {
    }

    public void onItemDataResponse(ItemDataResponse response) {
    }

    public void onPurchaseResponse(PurchaseResponse response) {
    }
}
