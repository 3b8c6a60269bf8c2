/*
 * Cloud task, under the caller's task id, whose api is a UsePromoCodeRequest built from the
 * context and the given promo code; it keeps no other state.
 */
package com.galsario.remote.cloud2.task.fulong;

import android.content.Context;

import com.galsario.remote.bean.PromoCodeBean;
import com.galsario.remote.cloud2.api.fulong.UsePromoCodeRequest;
import com.galsario.remote.cloud2.task.ApiCloudTask;

public class FulongPromoTask extends ApiCloudTask {

    public FulongPromoTask(Context context, int taskId, PromoCodeBean promoCode) {
        super(context, taskId);
        api = new UsePromoCodeRequest(context, promoCode);
    }
}
