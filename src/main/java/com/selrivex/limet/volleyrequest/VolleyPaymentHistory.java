/*
 * Builds a POST request that sends an account id and parses the JSON reply into a
 * PaymentHistoryResponse. The caller sets the account id before the request is sent. parseJson
 * hands back null when Gson rejects the JSON as malformed, so the listener has to expect a null
 * response.
 */
package com.selrivex.limet.volleyrequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.network.LimeRequest;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.volleyresponse.paymenthistory.PaymentHistoryResponse;

public class VolleyPaymentHistory extends LimeRequest<PaymentHistoryResponse>{

    /**
     * default constructor
     * @param url
     * @param responseListener
     * @param activity activity which instantiated this object
     */
    public VolleyPaymentHistory(String url, LimeResponse.Listener<PaymentHistoryResponse> responseListener,BaseActivity activity) {
        super(Method.POST, url, responseListener,"paymenthistory",activity);
    }

    @Override
    protected PaymentHistoryResponse parseJson(String json) throws Exception {
        // Null remains the result if fromJson throws JsonSyntaxException; exceptions of other
        // types are not caught here and leave the method.
        PaymentHistoryResponse paymentHistoryResponse = null;

        try {
            Gson gson = new GsonBuilder().create();
            paymentHistoryResponse = gson.fromJson(json, PaymentHistoryResponse.class);
        } catch (JsonSyntaxException e1) {
            // malformed response yields null
        }

        return paymentHistoryResponse;
    }

    @Override
    public LimeRequest<PaymentHistoryResponse> getInstance(LimeResponse.Listener<PaymentHistoryResponse> responseListener, Object tag,BaseActivity activity) {
        return null;
    }

    public void setAccountId(String accountId){
        // Sent under the key "account_id", the same key VolleyMessageCenter uses for its account
        // id.
        addParams("account_id",accountId);
    }
}
