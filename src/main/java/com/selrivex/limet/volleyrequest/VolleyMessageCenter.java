/*
 * Builds a POST request that sends an account id and maps the JSON reply onto a
 * MessageCenterResponse. setAccountId adds the one parameter this class defines and must run
 * before sending. parseJson returns null when Gson rejects the JSON as malformed, so listeners
 * must handle a null response.
 */
package com.selrivex.limet.volleyrequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.network.LimeRequest;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.volleyresponse.messagecenter.MessageCenterResponse;

public class VolleyMessageCenter extends LimeRequest<MessageCenterResponse> {

    
    public VolleyMessageCenter(String url, LimeResponse.Listener<MessageCenterResponse> responseListener,BaseActivity activity) {
        super(Method.POST, url, responseListener,"messagecenter",activity);
    }

    @Override
    protected MessageCenterResponse parseJson(String json) throws Exception {
        // Null stays the result only for a JsonSyntaxException; any other exception from Gson
        // still leaves the method, as parseJson declares throws Exception.
        MessageCenterResponse messageCenterResponse = null;

        try {
            Gson gson = new GsonBuilder().create();
            messageCenterResponse = gson.fromJson(json, MessageCenterResponse.class);
  
        } catch (JsonSyntaxException e1) {
            // malformed response yields null
        }

        return messageCenterResponse;
    }

    @Override
    public LimeRequest<MessageCenterResponse> getInstance(LimeResponse.Listener<MessageCenterResponse> responseListener, Object tag,BaseActivity activity) {
        return null;
    }

    public void setAccountId(String accountId){
        // Passed to the inherited addParams under the key "account_id".
        addParams("account_id",accountId);
    }

}
