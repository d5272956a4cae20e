/*
 * Builds a POST request that carries a user name and a destination number, and turns the server's
 * JSON reply into an IvrResponse. The two setters only add form parameters, so they must be called
 * before the request is sent. parseJson returns null instead of throwing when Gson reports the
 * JSON as malformed, so the listener has to expect a null result.
 */
package com.selrivex.limet.volleyrequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.network.LimeRequest;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.volleyresponse.ivr.IvrResponse;

public class VolleyIvrRequest extends LimeRequest<IvrResponse> {

    public VolleyIvrRequest(String url, LimeResponse.Listener<IvrResponse> responseListener,BaseActivity activity) {
        super(Method.POST, url, responseListener,"ivr",activity);
    }

    @Override
    protected IvrResponse parseJson(String json) throws Exception {
        // Starts as null so that a JsonSyntaxException leaves null as the result; any other
        // exception from Gson is not caught and leaves the method, which declares throws
        // Exception.
        IvrResponse ivrResponse = null;

        try {
            Gson gson = new GsonBuilder().create();
            ivrResponse = gson.fromJson(json, IvrResponse.class);

        } catch (JsonSyntaxException e1) {
            // malformed response yields null
        }

        return ivrResponse;
    }

    @Override
    public LimeRequest<IvrResponse> getInstance
            (LimeResponse.Listener<IvrResponse> responseListener, Object tag,BaseActivity activity) {
        return null;
    }

    public void addLoggedInUserName(String userName){
        addParams("username",userName);
    }

    public void setDestinationNumber(String destinationNumber){
        addParams("destination_number",destinationNumber);
    }


}
