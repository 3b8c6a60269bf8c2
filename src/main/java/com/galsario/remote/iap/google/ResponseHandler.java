/*
 * Relays Google Play billing callbacks to one static listener and, for purchased items, uploads a
 * receipt to the cloud. The supported-check, buy-page, purchase-response and restore-response
 * paths forward straight to the listener. handlePurchaseResponse instead posts the order details
 * through a CloudAccessTask and reports the state change only from that task's status callback.
 * The listener field is shared by all callers; it is written under the class lock and read under
 * the same lock inside the upload callback.
 */
package com.galsario.remote.iap.google;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import com.galsario.remote.analytics.ActivityTracker;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.cloud2.task.TaskResult;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.iap.common.FeatureShop;
import com.galsario.remote.iap.common.ProductBuilder;
import com.galsario.remote.utils.StLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Dispatches billing responses to the registered listener and uploads the
 * receipts of completed purchases to the cloud.
 */
public class ResponseHandler
{

  /**
   * Every log call below is guarded by vable or dable, so message strings are built only when that
   * level is enabled.
   */
  static final StLogger logger = StLogger.instance("ST-FeatureShop", 3);
  /**
   * Single shared receiver for all responses; while it is null, responses are only logged.
   */
  static BillingResponseListener listener;

  /* Listen the receive status from Google Play */
  public synchronized static void setListener(BillingResponseListener mListener)
  {
    listener = mListener;
  }

  /**
   * Sets the listener to null whichever listener is passed in.
   */
  public synchronized static void clearListener(BillingResponseListener mListener)
  {
    listener = null;
  }

  /**
   * Forwards whether billing is supported for the given type to the listener.
   * 
   * @param supported
   *          whether billing is supported
   * @param raw
   *          the billing type
   */
  public static void checkBillingSupported(final boolean supported, final String raw)
  {
    if(logger.vable()) {
      logger.v("ResponseHandler::checkBillingSupportedResponse supported:" + supported + " type:" + raw);
    }

    if(listener != null) {
      listener.onBillingSupported(supported, raw);
    }
  }

  public static void dispatchIntent(PendingIntent pi, Intent intent)
  {
    // The listener is expected to launch the pending intent; with none set, nothing is shown.
    if(listener != null) {
      listener.startBuyPage(pi, intent);
    }
  }

  // For PURCHASED
  public static void handlePurchaseResponse(final Context context, final Consts.PurchaseState purchaseState,
      final String productId, final String orderId, final long purchaseTime, final String developerPayload,
      final String sign, final String signData, final int startId, final ArrayList<String> idList)
  {
    if(logger.vable()) {
      logger.v("ResponseHandler::purchaseResponse purchaseState:" + purchaseState.toString() + " productId:"
          + productId + " orderId:" + orderId + " purchaseTime:" + purchaseTime + "("
          + DateFormat.format("yyyy-MM-dd hh:mm:ss", purchaseTime) + ")" + " developerPayload:" + developerPayload
          + " signature:" + sign + " signedData:" + signData + " startId:" + startId);
    }

    // Only the PURCHASED state leads to an upload; any other state does nothing beyond the log.
    if(purchaseState == Consts.PurchaseState.PURCHASED) {
      //call upload API to submit receipt
      String currencyCode = "";
      String price = null;
      String amount = null;
      // The receipt is the signature followed directly by the signed data, with no separator.
      String receipt = sign + "" + signData;
      String type = null;

      // Looks up the catalogue entry by product id; if there is none, amount, price and type stay
      // null and are sent and tracked as null.
      ProductBuilder item = FeatureShop.getInstance().getItemByName(productId);
      if(item != null) {
        amount = item.sku;
        price = String.valueOf(item.price);
        type = item.displayName;
      }

      List<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("currency", currencyCode));
      params.add(new BasicNameValuePair("", amount));
      params.add(new BasicNameValuePair("price", price));
      params.add(new BasicNameValuePair("transaction", orderId));
      // DateFormat formats in the device's default time zone, and "hh" is the 12-hour field, so a
      // purchase at 14:05 is written as 02:05.
      params.add(new BasicNameValuePair("timestamp",
          DateFormat.format("yyyy-MM-dd hh:mm:ss", purchaseTime).toString()));
      params.add(new BasicNameValuePair("receipt", receipt));
      CloudAccess client = CloudAccess.getInstance(context.getApplicationContext());
      // Final copies let the anonymous listener capture values that are assigned conditionally
      // above.
      final String finalType = type;
      final String finalPrice = price;
      CloudAccessTask task = client.createTask(6, params);
      task.setStatusListener(new CloudAccessTask.CaTaskStatusListener() {
        // onFinished is empty, so all handling happens in onStatusChanged.
        @Override
        public void onFinished(CloudAccessTask caTask)
        {

        }

        @Override
        public void onStatusChanged(CloudAccessTask caTask, TaskResult response)
        {
          // only the in-app purchase upload task is handled here
          if(response.apiId != 11) {
            return;
          }

          if(logger.dable())
            logger.d("OnUpdateIAPStateListener::onTaskStatusChange() response.taskState:" + response.taskState);

          // States 1, 3 and 4 are logged as a successful upload; every other state only logs a
          // failure, leaving the pending flag set and the notifications unconfirmed.
          switch(response.taskState) {
            case 1:
            case 3:
            case 4:
              if(logger.vable()) {
                logger.v("ResponseHandler::purchaseResponse UPLOAD SUCC");
              }
              // On success the pending flag is cleared and the notification ids are confirmed; the
              // context must be a BillingService, or the cast throws ClassCastException.
              FeatureShop.getInstance().setIAPPending(context, productId, false);
              ((BillingService)context).confirmNotifications(startId, idList);
              break;
            default:
              if(logger.vable()) {
                logger.v("ResponseHandler::purchaseResponse UPLOAD FAILED");
              }
              break;
          }

          // Tracking and the listener call run on every status change that passes the apiId
          // filter, whether the upload succeeded or not.
          HashMap<String, String> attr = new HashMap<String, String>();
          attr.put("TYPE", finalType);
          ActivityTracker.trackEvent("IN_APP_PURCHASE", attr);
          ActivityTracker.trackEvent("IAP_EVENT", "PURCHASED_TYPE", finalType);

          // Reading the listener under the class lock keeps it from being swapped between the null
          // check and the call; the quantity reported is always 1.
          synchronized(ResponseHandler.class) {
            if(listener != null) {
              listener.onPurchaseStateChange(purchaseState, productId, 1, purchaseTime, finalPrice);
            }
          }
        }
      });
      // The status listener is attached before execute so that status changes reported by the task
      // reach it.
      task.execute();
    }
  }

  /**
   * This is the callback that is invoked for a REQUEST_PURCHASE response.
   * 
   * @param context
   *          the context
   * @param request
   *          the request that was sent
   * @param responseCode
   *          the response code for the request
   */
  public static void onPurchaseResponseCode(final Context context, final PurchaseRequest request,
      final Consts.ResponseCode responseCode)
  {
    if(logger.vable()) {
      logger.v("ResponseHandler::responseCodeReceived for RequestPurchase request.mProductId:" + request.mProductId
          + " request.mDeveloperPayload:" + request.mDeveloperPayload + " request.mProductType:"
          + request.mProductType + " responseCode:" + responseCode);
    }

    // The response code is passed through as received; it is not interpreted here.
    if(listener != null) {
      listener.onRequestPurchaseResponse(request, responseCode);
    }
  }

  /**
   * This is the callback that is invoked for a RESTORE_TRANSACTION response.
   * 
   * @param context
   *          the context
   * @param request
   *          the request that was sent
   * @param responseCode
   *          the response code for the request
   */
  public static void onRestoreResponseCode(final Context context, final RestoreRequest request,
      final Consts.ResponseCode responseCode)
  {
    if(logger.vable()) {
      logger.v("ResponseHandler::responseCodeReceived for RestoreTransactions request.mNonce:" + request.mNonce
          + " responseCode:" + responseCode);
    }

    if(listener != null) {
      listener.onRestoreTransactionsResponse(request, responseCode);
    }
  }
}
