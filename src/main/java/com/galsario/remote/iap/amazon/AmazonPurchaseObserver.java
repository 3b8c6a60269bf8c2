/*
 * Receives Amazon in-app purchasing callbacks and turns them into app state. Catalog prices are
 * pushed into FeatureShop. Each successful consumable or subscription purchase is saved as a
 * receipt in a local store, reported to the listener, then sent to the cloud as an upload task. A
 * stored receipt is deleted only in onUpdateIapSucceed, so any receipt whose upload has not
 * succeeded stays in the store. The constructor replays every stored receipt through the same
 * success path, which retries those uploads each time an observer is created.
 */
package com.galsario.remote.iap.amazon;

import android.content.Context;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.iap.common.FeatureShop;
import com.galsario.remote.utils.StLogger;

import java.util.List;
import java.util.Map;

public class AmazonPurchaseObserver extends BasePurchasingObserver {

	/**
	 * Local receipt table; each use here opens it and closes it in a finally block, so it is not
	 * left open between callbacks.
	 */
	private AmazonDatabaseHelper receiptStore;
	private CloudAccess cloudManager;
	
	final StLogger logger = StLogger.instance("ST-FeatureShop", 3);

	private AmazonOnPurchaseResultListener resultListener;

	public AmazonPurchaseObserver(Context context, AmazonOnPurchaseResultListener resultListener) {
		super(context);
		cloudManager = CloudAccess.getInstance(context.getApplicationContext());
		receiptStore = new AmazonDatabaseHelper(context.getApplicationContext());
		this.resultListener = resultListener;
		// Runs last because it needs receiptStore, cloudManager and resultListener already set;
		// the listener's onPurchaseSucceed can therefore fire for old receipts before the
		// constructor returns.
		syncReceipts();
	}

	@Override
	public void onItemDataResponse(ItemDataResponse itemDataResponse) {
		if(logger.dable()){
			logger.d("AmazonPurchaseObserver::onItemDataResponse() ItemDataRequestId" + itemDataResponse.getRequestId()
			                + " ItemDataRequestStatus:" + itemDataResponse.getItemDataRequestStatus());
		}
		final Map<String, Item> itemlist = itemDataResponse.getItemData();
		for (Map.Entry<String, Item> item : itemlist.entrySet()) {
			Item value = item.getValue();
			String itemName = value.getSku();
			String itemPrice = value.getPrice();

			if(logger.dable()){
				logger.d("AmazonPurchaseObserver::onItemDataResponse() itemName:" + itemName
				                + " itemPrice:" + itemPrice);
			}

			// A price string that Float.parseFloat rejects skips only that item; the exception is
			// logged and the loop goes on with the rest.
			try {
				FeatureShop.getInstance().setItemValueByName(value.getSku(), Float.parseFloat(itemPrice));
			} catch (Exception e) {
				if(logger.eable()){
					logger.e("AmazonPurchaseObserver::onItemDataResponse", e);
				}
			}
		}  
	}

	/**
	 * Notifies the listener before the upload starts, so the purchase is reported even if the
	 * upload later fails.
	 */
	private void onPurchaseSucceed(AmazonReceiptBean bean) {
		if(logger.dable()){
			logger.d("AmazonPurchaseObserver::onPurchaseSucceed bean:" + bean.toString());
		}

		if (null != resultListener){
			resultListener.onPurchaseSucceed(bean.getSku());
		}

		// Upload the receipt to the cloud
		CloudAccessTask task = cloudManager.createTask(6, bean.getIAPContent());
		task.setStatusListener(new PurchaseUploadListener(this, bean));
		task.execute();
	}

	final void onUpdateIapSucceed(AmazonReceiptBean bean){
		if(logger.dable()){
			logger.d("AmazonPurchaseObserver::onUpdateIapSucceed");
		}

		
		// The listener is told of success even if the delete throws; the row then remains and is
		// uploaded again by the next syncReceipts.
		try{
			receiptStore.open();
			receiptStore.delete(bean);
		}catch(Exception e){
			if(logger.eable()){
				logger.e("AmazonPurchaseObserver::onUpdateIapSucceed", e);
			}
		}finally{
			receiptStore.close();
		}
		
		if (null != resultListener){
			resultListener.onUpdateIapSucceed(bean.getSku());
		}
	}
	
	/**
	 * Leaves the receipt in the store, so the next observer created retries its upload.
	 */
	final void onUpdateIapFailed(AmazonReceiptBean bean){
		if(logger.dable()){
			logger.d("AmazonPurchaseObserver::onUpdateIapFailed()");
		}
		if (null != resultListener){
			resultListener.onUpdateIapFailed();
		}
	}
	
	private void syncReceipts(){
		if(logger.dable()){
			logger.d("AmazonPurchaseObserver::syncReceipt()");
		}
		
		try{
			// Each stored receipt goes through onPurchaseSucceed again; an exception from any one
			// ends the loop and leaves the rest for a later sync.
			receiptStore.open();
			final List<AmazonReceiptBean>   beans    = receiptStore.queryAll();
			for (AmazonReceiptBean bean : beans) {
				if(logger.dable()){
					logger.d( "AmazonPurchaseObserver::syncReceipt() bean :"  + bean.toString() );
				}
				onPurchaseSucceed(bean);
			}
		}catch(Exception e){
			if(logger.eable()){
				logger.e("AmazonPurchaseObserver::syncReceipt", e);
			}
		}finally{
			receiptStore.close();
		}
	}

	@Override
	public void onSdkAvailable(boolean isSandboxMode) {
		if(logger.dable()){
			logger.d("AmazonPurchaseObserver::onSdkAvailable() isSandboxMode:" + isSandboxMode);
		}
		// The user id response is only logged, in onGetUserIdResponse.
		PurchasingManager.initiateGetUserIdRequest();
	}

	@Override
	public void onGetUserIdResponse(GetUserIdResponse getUserIdResponse) {
		if(logger.dable()){
			logger.d("AmazonPurchaseObserver::onGetUserIdResponse()   getUserIdResponse:" + getUserIdResponse + "  RequestId:"
							+ getUserIdResponse.getRequestId() + "  IdRequestStatus:"
							+ getUserIdResponse.getUserIdRequestStatus());

		}
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
		if(logger.dable()){
			logger.d( "AmazonPurchaseObserver::onPurchaseResponse()  purchaseResponse:" + purchaseResponse
                              + " PurchaseRequestStatus:"+purchaseResponse.getPurchaseRequestStatus() );
		}

		switch (purchaseResponse.getPurchaseRequestStatus()) {
			case SUCCESSFUL:

				final Receipt receipt = purchaseResponse.getReceipt();

				// Item types other than these two fall through the inner switch with nothing
				// stored or reported.
				switch (receipt.getItemType()) {
    				case CONSUMABLE:
    				case SUBSCRIPTION:
    				{
    					if(logger.dable()){
    						logger.d("AmazonPurchaseObserver::onPurchaseResponse itemType:" + receipt.getItemType());
    					}

    					try
    					{
    						// The receipt is inserted before the success path so it survives a
    						// failed upload; if building or inserting throws, onPurchaseSucceed is
    						// not called.
    						final AmazonReceiptBean bean = new AmazonReceiptBean(purchaseResponse);
    						receiptStore.open();
    						receiptStore.insert(bean);
    						onPurchaseSucceed(bean);
    					} catch (Exception e) {
    						if(logger.eable()){
    							logger.e("AmazonPurchaseObserver::onPurchaseResponse exception:", e);
    						}
    					}finally{
    						receiptStore.close();
    					}
    					
    					break;
    				}
				}
				break;

    		case INVALID_SKU:
    			if (null != resultListener){
    				resultListener.onInvalidSku();
    			}
    		break;
    		// Already-entitled and failed purchases are ignored without telling the listener.
    		case ALREADY_ENTITLED:
    		case FAILED:
			default:
			break;
		}
	}

	/**
	 * Callbacks to the app; itemName is the receipt's SKU, which is null for a new purchase when
	 * the catalog had no matching item.
	 */
	public interface AmazonOnPurchaseResultListener {
		public void onPurchaseSucceed(String itemName);
		public void onInvalidSku();	
		public void onUpdateIapSucceed(String itemName);
		public void onUpdateIapFailed();
	}
}
