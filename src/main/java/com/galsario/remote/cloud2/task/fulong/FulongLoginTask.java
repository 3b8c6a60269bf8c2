package com.galsario.remote.cloud2.task.fulong;

import android.content.Context;

import com.galsario.remote.cloud2.api.CloudAccessAPI.CaApiResponse;
import com.galsario.remote.cloud2.api.fulong.FulongFeaturesAPI;
import com.galsario.remote.cloud2.api.fulong.VerifyRequest;
import com.galsario.remote.cloud2.api.request.GetPolicyRequest;
import com.galsario.remote.cloud2.task.ApiCloudTask;
import com.galsario.remote.edition.PolicyProvider;

/**
 * Signs in (verify), then in STE fetches the policy, then fetches the feature list. A failed step
 * ends the chain, so the last result tells the caller where it stopped.
 */
public class FulongLoginTask extends ApiCloudTask {

    public FulongLoginTask(Context context, int taskId) {
        super(context, taskId);
        api = new VerifyRequest(context);
    }

    /**
     * Picks the next request from the last response: verify, then the policy only in STE, then
     * features. A null or failed response sets api to null, and so does any response after the
     * features step.
     */
    @Override
    protected void clearApi(CaApiResponse response) {
        boolean ok = response != null && response.apiRet;
        if (ok && api instanceof VerifyRequest && PolicyProvider.isSte()) {
            api = new GetPolicyRequest(context);
        } else if (ok && (api instanceof VerifyRequest || api instanceof GetPolicyRequest)) {
            api = new FulongFeaturesAPI(context);
        } else {
            api = null;
        }
    }
}
