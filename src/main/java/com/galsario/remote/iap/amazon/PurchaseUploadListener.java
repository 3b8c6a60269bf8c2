/*
 * Passes the outcome of a cloud upload task for one Amazon receipt back to AmazonPurchaseObserver,
 * together with that receipt.
 */
package com.galsario.remote.iap.amazon;

import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.TaskResult;

class PurchaseUploadListener implements CloudAccessTask.CaTaskStatusListener {
	final AmazonPurchaseObserver observer;
	private AmazonReceiptBean receipt;
	
	public PurchaseUploadListener(AmazonPurchaseObserver observer, AmazonReceiptBean receipt){
		this.observer = observer;
		this.receipt = receipt;
	}
	
	@Override
	public void onFinished(CloudAccessTask task) {
		
	}

	@Override
	public void onStatusChanged(CloudAccessTask task, TaskResult taskState) {
		// Only results whose apiId is 11 are handled, and other status changes for the task are
		// ignored.
		if (taskState.apiId == 11) {
			if(observer.logger.dable()) 
				observer.logger.d("OnUpdateIAPStateListener::onTaskStatusChange() response.taskState:"+taskState.taskState);
			
			// these task states count as a successful upload
			switch (taskState.taskState) {
				case 1:
				case 3:
				case 4:
					observer.onUpdateIapSucceed(receipt);
					break;
				default:
					observer.onUpdateIapFailed(receipt);
					break;
			}
		}
	}

}
