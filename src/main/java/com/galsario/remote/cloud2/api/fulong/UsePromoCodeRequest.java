/*
 * Redeems a promo code with an authenticated PUT that carries the code and device id as query
 * parameters. On 200 or 416 the body is parsed into a promo request. If parsing succeeds, the bean
 * passed in is named, marked valid or invalid, and registered with PromoCodeManager.
 */
package com.galsario.remote.cloud2.api.fulong;

import android.content.Context;

import com.galsario.remote.bean.PromoCodeBean;
import com.galsario.remote.cloud.portal.PromoCodeManager;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.utils.StXMLParser;
import com.galsario.remote.utils.SystemInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class UsePromoCodeRequest extends FulongBaseAPI {
    private final static String USE_PROMO_CODE_PATH= "usePromoCode";

    public UsePromoCodeRequest(Context ctx, PromoCodeBean promoCode) {
        super(ctx);

        responseCode= 19;

        // Kept so handleResponse2 can update the same bean the caller passed; a null bean throws
        // at the addQueryParam line below.
        this.promoCode = promoCode;

        setHttpMethod(HttpMethod.PUT);
        setPathSuffix(USE_PROMO_CODE_PATH);
        setAction(USE_PROMO_CODE_PATH);
        addQueryParam("promocode", this.promoCode.promoCode);
        addQueryParam("device_id", SystemInfo.getUniqueId());

        setRequiresAuth(true);
    }

    @Override
    public void handleResponse2(InputStream is, int statusCode) {
        switch (statusCode) {
            // 416 falls through to the 200 branch, so both statuses are parsed the same way.
            case 416:
            case HttpURLConnection.HTTP_OK:
                    promoRequest = StXMLParser.parsePromoRequest(is);
                    if (null!=promoRequest) {
                        promoRequest.setPromoName(promoCode.featureName);
                        // Validity is the inverse of consumption: a consumed request marks the
                        // code invalid and an unconsumed one marks it valid. The bean is
                        // registered in both cases.
                        promoCode.setIsValid(!promoRequest.isRequestConsumed());
                        PromoCodeManager.getInstance().addPromoCode(promoCode);
                    }
                break;
        }

        super.handleResponse2(is, statusCode);
    }

    @Override
    public boolean isRetryable(int statusCode) {
        return false;
    }

    @Override
    public boolean hasResponseBody() {
        return true;
    }
}
