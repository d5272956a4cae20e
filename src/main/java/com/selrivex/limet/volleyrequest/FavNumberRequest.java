/*
 * Sends a POST to the given URL under a tag the caller picks, and turns the reply body into a
 * FavNumberResponse for the listener. The constructor adds no form parameters, so every parameter
 * comes from the caller's addParams calls.
 */
package com.selrivex.limet.volleyrequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.network.LimeRequest;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.volleyresponse.fav.FavNumberResponse;

/**
 * POST request for the favourite numbers of "user_number", which the caller adds with addParams.
 */
public class FavNumberRequest extends LimeRequest<FavNumberResponse> {

    public FavNumberRequest(String url, LimeResponse.Listener<FavNumberResponse> responseListener, String tag, BaseActivity activity) {
        super(Method.POST, url, responseListener, tag, activity);
    }

    @Override
    protected FavNumberResponse parseJson(String json) throws Exception {
        FavNumberResponse response = null;

        // A default Gson maps the body. A syntax error gives null instead of an exception, while
        // any other exception passes to LimeRequest through the throws clause.
        try {
            Gson gson = new GsonBuilder().create();
            response = gson.fromJson(json, FavNumberResponse.class);
        } catch (JsonSyntaxException e1) {
            // malformed response yields null
        }

        return response;
    }

    @Override
    public LimeRequest<FavNumberResponse> getInstance(LimeResponse.Listener<FavNumberResponse> responseListener, Object tag,BaseActivity activity) {
        return null;
    }
}
