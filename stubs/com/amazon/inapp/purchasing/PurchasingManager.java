// Stand-in for the Amazon in-app purchasing SDK (com.amazon.inapp.purchasing), members the app calls only: it answers on the main thread, reports sandbox mode, and answers every purchase FAILED unless a test sets another answer.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.Date;
import java.util.UUID;

public final class PurchasingManager {
    private static BasePurchasingObserver observer;
    private static PurchaseResponse.PurchaseRequestStatus purchaseAnswer = PurchaseResponse.PurchaseRequestStatus.FAILED;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private PurchasingManager() {
    }

    /** For tests: the status the next purchases are answered with (FAILED until set). */
    public static void setPurchaseAnswer(PurchaseResponse.PurchaseRequestStatus status) {
        purchaseAnswer = status;
    }

    public static void registerObserver(final BasePurchasingObserver o) {
        observer = o;
        handler.post(new Runnable() {
            public void run() {
                // Always sandbox here; the real SDK reports sandbox only under its tester.
                o.onSdkAvailable(true);
            }
        });
    }

    public static String initiateGetUserIdRequest() {
        final String requestId = UUID.randomUUID().toString();
        final BasePurchasingObserver o = observer;
        handler.post(new Runnable() {
            public void run() {
                // Always FAILED here; the real SDK answers with the signed-in user's id.
                o.onGetUserIdResponse(new GetUserIdResponse(requestId, GetUserIdResponse.GetUserIdRequestStatus.FAILED));
            }
        });
        return requestId;
    }

    public static String initiatePurchaseRequest(final String sku) {
        final String requestId = UUID.randomUUID().toString();
        final BasePurchasingObserver o = observer;
        final PurchaseResponse.PurchaseRequestStatus status = purchaseAnswer;
        handler.post(new Runnable() {
            public void run() {
                boolean paid = status == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL;
                Receipt receipt = paid ? new Receipt(sku, Item.ItemType.SUBSCRIPTION, UUID.randomUUID().toString(),
                        new SubscriptionPeriod(new Date())) : null;
                o.onPurchaseResponse(new PurchaseResponse(requestId, paid ? "stand-in-user" : null, receipt, status));
            }
        });
        return requestId;
    }
}
