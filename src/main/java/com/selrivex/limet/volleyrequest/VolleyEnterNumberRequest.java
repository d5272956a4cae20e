package com.selrivex.limet.volleyrequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.network.LimeRequest;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.volleyresponse.enternumber.EnterNumberResponse;

/**
 * POST request tagged "enter_number" that asks the server to send an OTP to the number.
 */
public class VolleyEnterNumberRequest extends LimeRequest<EnterNumberResponse> {

    public VolleyEnterNumberRequest(String url, LimeResponse.Listener<EnterNumberResponse> responseListener,BaseActivity activity) {
        super(Method.POST, url, responseListener,"enter_number",activity);
    }

    @Override
    protected EnterNumberResponse parseJson(String json) throws Exception {
        EnterNumberResponse response = null;

        try {
            Gson gson = new GsonBuilder().create();
            response = gson.fromJson(json, EnterNumberResponse.class);
        } catch (JsonSyntaxException e1) {
            // malformed response yields null
        }

        return response;
    }

    @Override
    public LimeRequest<EnterNumberResponse> getInstance(LimeResponse.Listener<EnterNumberResponse> responseListener, Object tag,BaseActivity activity) {
        return null;
    }

    /**
     * @param number dial code without "+" followed by the digits, e.g. 919876543210
     */
    public void setNumber(String number){
        addParams("mobile_number",number);
    }

}
