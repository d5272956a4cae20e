/*
 * Callback that hands a JSON object result to its implementer.
 */
package com.selrivex.limet.appinterface;

import org.json.JSONObject;

public interface FragmentResponse {
    public void onResponse(JSONObject object);

}
