/*
 * Posts the new mobile number under the tag "changenumberotp" and maps the reply into a
 * ChangeNumberResponse, whose isSuccess and message the listener reads. setMobile supplies the
 * only parameter this class adds.
 */
package com.selrivex.limet.volleyrequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.network.LimeRequest;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.volleyresponse.changenumber.ChangeNumberResponse;

/**
 * POST request tagged "changenumberotp" that asks an OTP for the new number.
 */
public class VolleyChangeNumberOtpRequest extends LimeRequest<ChangeNumberResponse> {

    public VolleyChangeNumberOtpRequest(String url, LimeResponse.Listener<ChangeNumberResponse> responseListener,BaseActivity activity) {
        super(Method.POST, url, responseListener,"changenumberotp",activity);
    }

    @Override
    protected ChangeNumberResponse parseJson(String json) throws Exception {
        ChangeNumberResponse response = null;

        // A default Gson maps the body. Malformed JSON returns null, so callers of parseJson can
        // get null as well as a reply with a failed status.
        try {
            Gson gson = new GsonBuilder().create();
            response = gson.fromJson(json, ChangeNumberResponse.class);
        } catch (JsonSyntaxException e1) {
            // malformed response yields null
        }

        return response;
    }

    @Override
    public LimeRequest<ChangeNumberResponse> getInstance(LimeResponse.Listener<ChangeNumberResponse> responseListener, Object tag,BaseActivity activity) {
        return null;
    }

    public void setMobile(String mobile){
        // Sent under "mobile_number", the same key the enter-number request uses.
        addParams("mobile_number",mobile);
    }

}
