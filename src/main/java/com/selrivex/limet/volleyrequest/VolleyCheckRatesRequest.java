/*
 * Posts a destination under the tag "checkrates" and maps the reply into a CheckRatesResponse that
 * carries the rate as text. The three setters add the country code, rate sheet and mobile number
 * as form parameters, each under its own snake-case key; the constructor adds none.
 */
package com.selrivex.limet.volleyrequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.network.LimeRequest;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.volleyresponse.checkrates.CheckRatesResponse;

/**
 * POST request tagged "checkrates" that asks the per-minute rate of a destination.
 */
public class VolleyCheckRatesRequest extends LimeRequest<CheckRatesResponse> {

    public VolleyCheckRatesRequest(String url, LimeResponse.Listener<CheckRatesResponse> responseListener,BaseActivity activity) {
        super(Method.POST, url, responseListener,"checkrates",activity);
    }

    @Override
    protected CheckRatesResponse parseJson(String json) throws Exception {
        CheckRatesResponse response = null;

        // Malformed JSON gives null. A reply that parses but lacks "rate" leaves getRate null,
        // which a numeric parse of the rate would reject.
        try {
            Gson gson = new GsonBuilder().create();
            response = gson.fromJson(json, CheckRatesResponse.class);
        } catch (JsonSyntaxException e1) {
            // malformed response yields null
        }

        return response;
    }

    @Override
    public LimeRequest<CheckRatesResponse> getInstance(LimeResponse.Listener<CheckRatesResponse> responseListener, Object tag,BaseActivity activity) {
        return null;
    }

    /**
     * @param countryCode dial code of the destination, digits only
     */
    public void setCountryCode(String countryCode){
        addParams("country_code",countryCode);
    }

    public void setRateSheet(String rateSheet){
        // The key is "ratesheet_id", not the method's name.
        addParams("ratesheet_id",rateSheet);
    }

    public void setMobileNumber(String mobileNumber){
        addParams("mobile_number",mobileNumber);
    }

}
