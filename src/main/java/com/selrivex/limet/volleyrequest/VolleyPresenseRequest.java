/*
 * Builds a GET request that carries a device id and parses the JSON reply into a PresenceResponse.
 * It overrides isKeyRequired to return false. Unlike the other request classes here, its parseJson
 * catches nothing, so a malformed reply raises JsonSyntaxException out of parseJson instead of
 * returning null.
 */
package com.selrivex.limet.volleyrequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.network.LimeRequest;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.volleyresponse.presence.PresenceResponse;

public class VolleyPresenseRequest extends LimeRequest<PresenceResponse> {

    /**
     * default constructor
     * @param url
     * @param responseListener
     * @param activity activity which instantiated this object
     */
    public VolleyPresenseRequest(String url, LimeResponse.Listener<PresenceResponse> responseListener,BaseActivity activity) {
        super(Method.GET, url, responseListener,"presence",activity);
    }

    /* (non-Javadoc)
     * @see com.selrivex.limet.network.LimeRequest#isKeyRequired()
     */
    @Override
	protected boolean isKeyRequired() {
		// Returns false for every instance, so this request always reports that no key is needed.
		return false;
	}

	/* (non-Javadoc)
     * @see com.selrivex.limet.network.LimeRequest#parseJson(java.lang.String)
     */
    @Override
    protected PresenceResponse parseJson(String json) throws Exception {
        Gson gson = new GsonBuilder().create();
        // There is no try block: any exception from Gson propagates to the caller of parseJson,
        // which declares throws Exception.
        PresenceResponse  presenceResponse = gson.fromJson(json, PresenceResponse.class);
        return presenceResponse;
    }

    /* (non-Javadoc)
     * @see com.selrivex.limet.network.LimeRequest#getInstance(com.selrivex.limet.network.LimeResponse.Listener, java.lang.Object, com.selrivex.limet.BaseActivity)
     */
    @Override
    public LimeRequest<PresenceResponse> getInstance(LimeResponse.Listener<PresenceResponse> responseListener, Object tag,BaseActivity activity) {
        return null;
    }
    
    public void addDeviceId(String deviceId){
        // Sent under the key "deviceid", the same key VolleyTunnelRequest.setDeviceId uses.
        addParams("deviceid",deviceId);
    }


}
