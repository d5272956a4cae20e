/*
 * Posts the user name, destination number and call id under the tag "callcharges" and maps the
 * reply into a CallChargesMessage for the listener. Each of the three setters adds one form
 * parameter; the constructor adds none of them.
 */
package com.selrivex.limet.volleyrequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.network.LimeRequest;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.volleyresponse.callcharges.CallChargesMessage;

/**
 * POST request tagged "callcharges" that asks the charge of one call.
 */
public class VolleyCallChargeRequest extends LimeRequest<CallChargesMessage> {

    public VolleyCallChargeRequest(String url, LimeResponse.Listener<CallChargesMessage> responseListener,BaseActivity activity) {
        super(Method.POST, url, responseListener,"callcharges",activity);
    }

    @Override
    protected CallChargesMessage parseJson(String json) throws Exception {
        CallChargesMessage response = null;

        // A syntax error in the body gives null; a reply without "data" parses with a null list.
        try {
            Gson gson = new GsonBuilder().create();
            response = gson.fromJson(json, CallChargesMessage.class);
        } catch (JsonSyntaxException e1) {
            // malformed response yields null
        }

        return response;
    }

    @Override
    public LimeRequest<CallChargesMessage> getInstance(LimeResponse.Listener<CallChargesMessage> responseListener, Object tag,BaseActivity activity) {
        return null;
    }

    /**
     * The lower-case setter names map one to one onto the snake-case keys username,
     * destination_number and call_id.
     */
    public void setusername(String username){
        addParams("username",username);
    }

    public void setdestination_number(String destination_number){
        addParams("destination_number",destination_number);
    }

    public void setcall_id(String call_id){
        addParams("call_id",call_id);
    }

}
