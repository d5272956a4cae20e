/*
 * Posts the app's current version under the tag "versionchecker" and maps the reply into a
 * Versionchecker, whose status and Data.updated flag the caller reads.
 */
package com.selrivex.limet.volleyrequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.network.LimeRequest;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.volleyresponse.versionchecker.Versionchecker;

/**
 * POST request tagged "versionchecker" that asks whether a newer app version is out.
 */
public class VersionCheckerRequest extends LimeRequest<Versionchecker> {

    public VersionCheckerRequest(String url, LimeResponse.Listener<Versionchecker> responseListener,BaseActivity activity) {
        super(Method.POST, url, responseListener,"versionchecker",activity);
    }

    @Override
    protected Versionchecker parseJson(String json) throws Exception {
        Versionchecker response = null;

        // Malformed JSON yields null rather than an exception. Fields missing from a body that
        // parses stay at their defaults, so data can be null.
        try {
            Gson gson = new GsonBuilder().create();
            response = gson.fromJson(json, Versionchecker.class);
        } catch (JsonSyntaxException e1) {
            // malformed response yields null
        }

        return response;
    }

    @Override
    public LimeRequest<Versionchecker> getInstance(LimeResponse.Listener<Versionchecker> responseListener, Object tag,BaseActivity activity) {
        return null;
    }

    public void setCurrentVersion(String currentVersion){
        // The server reads this value under the key "current_version".
        addParams("current_version",currentVersion);
    }

}
