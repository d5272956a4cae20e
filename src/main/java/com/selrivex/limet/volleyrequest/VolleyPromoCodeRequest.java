/*
 * Builds a POST request that sends a mobile number and a reference code and parses the reply into
 * a PromocodeResponse. Both setters only add parameters, so they must run before sending.
 * parseJson returns null when Gson finds the JSON malformed.
 */
package com.selrivex.limet.volleyrequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.network.LimeRequest;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.volleyresponse.promocode.PromocodeResponse;

/**
 * Volley request for promotion code verification
 * 
 */
public class VolleyPromoCodeRequest extends LimeRequest<PromocodeResponse> {

    public VolleyPromoCodeRequest(String url, LimeResponse.Listener<PromocodeResponse> responseListener,BaseActivity activity) {
        // The string passed here is "otp", while VolleyOtpRequest passes "otp_request", so the two
        // classes do not share this value.
        super(Method.POST, url, responseListener,"otp",activity);
    }

    @Override
    protected PromocodeResponse parseJson(String json) throws Exception {
        // Null survives as the result only for JsonSyntaxException; other Gson failures leave the
        // method.
        PromocodeResponse promocodeResponse = null;

        try {
            Gson gson = new GsonBuilder().create();
            promocodeResponse = gson.fromJson(json, PromocodeResponse.class);

        } catch (JsonSyntaxException e1) {
            // malformed response yields null
        }

        return promocodeResponse;
    }

    @Override
    public LimeRequest<PromocodeResponse> getInstance(LimeResponse.Listener<PromocodeResponse> responseListener, Object tag,BaseActivity activity) {
        return null;
    }

    public void setMobileNumber(String mobileNumber){
        addParams("mobile_number",mobileNumber);
    }

    public void setReferenceCode(String referenceCode){
        addParams("reference_code",referenceCode);
    }

}
