/*
 * Sends the favourite-add form through LimeRequest and maps the JSON body to AddFavResponse with
 * Gson.
 */
package com.selrivex.limet.volleyrequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.network.LimeRequest;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.volleyresponse.addfav.AddFavResponse;

/**
 * POST request that adds "favourite_number" to the favourites of "user_number"; the caller adds both with addParams.
 */
public class AddFavNumberRequest extends LimeRequest<AddFavResponse> {

    public AddFavNumberRequest(String url, LimeResponse.Listener<AddFavResponse> responseListener, String tag, BaseActivity activity) {
        super(Method.POST, url, responseListener, tag, activity);
    }

    @Override
    protected AddFavResponse parseJson(String json) throws Exception {
        // A syntax error leaves this null, and LimeRequest still hands null to onResponse, so
        // listeners must check for it.
        AddFavResponse response = null;

        try {
            // A GsonBuilder with no options behaves like a plain Gson, filling every field that
            // matches a JSON key.
            Gson gson = new GsonBuilder().create();
            // Exceptions other than JsonSyntaxException escape to parseNetworkResponse and reach
            // onError as "Invalid response from server".
            response = gson.fromJson(json, AddFavResponse.class);
        } catch (JsonSyntaxException e1) {
            // malformed response yields null
        }

        return response;
    }

    @Override
    public LimeRequest<AddFavResponse> getInstance(LimeResponse.Listener<AddFavResponse> responseListener, Object tag,BaseActivity activity) {
        return null;
    }
}
