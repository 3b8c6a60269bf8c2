/*
 * Builds a price request for one store and sku as a cloud task; the listener is passed into the
 * request and receives the sku with its price as a float.
 */
package com.galsario.remote.cloud2.task.fulong;

import android.content.Context;

import com.galsario.remote.cloud2.api.fulong.FulongPriceAPI;
import com.galsario.remote.cloud2.task.ApiCloudTask;

public class FulongGetPriceTask extends ApiCloudTask {

    public FulongGetPriceTask(Context context, int taskId, OnGetPriceListener listener, String store, String sku) {
        super(context, taskId);
        api = new FulongPriceAPI(context, listener, store, sku);
    }

    public interface OnGetPriceListener {

        void onPriceReceived(String sku, float price);
    }
}
