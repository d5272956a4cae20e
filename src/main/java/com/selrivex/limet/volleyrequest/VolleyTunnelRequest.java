package com.selrivex.limet.volleyrequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.network.LimeRequest;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.volleyresponse.tunnel.TunnelResponse;

/**
 * GET request tagged "tunnel" that needs no key. Every connection setting is passed as a string
 * parameter.
 */
public class VolleyTunnelRequest extends LimeRequest<TunnelResponse> {
	
	/**
	 * These key constants are public and not final, so any reassignment changes the keys that
	 * setInternetType sends.
	 */
	public static String DEVICE_TYPE="device_type";
	public static String NETWORK="network";
	/**
	 * default constructor
	 * 
	 * @param url
	 * @param responseListener
	 * @param activity
	 *            activity which instantiated this object
	 */
	public VolleyTunnelRequest(String url,
			LimeResponse.Listener<TunnelResponse> responseListener, BaseActivity activity) {
		super(Method.GET, url, responseListener, "tunnel", activity);
	}
	
	/* (non-Javadoc)
     * @see com.selrivex.limet.network.LimeRequest#isKeyRequired()
     */
    @Override
	protected boolean isKeyRequired() {
		// Reports that this tunnel request is sent without a key.
		return false;
	}

	/* (non-Javadoc)
     * @see com.selrivex.limet.network.LimeRequest#parseJson(java.lang.String)
     */
	@Override
	protected TunnelResponse parseJson(String json) throws Exception {
		TunnelResponse tunnelResponse = null;
		// A malformed body prints its trace and returns null instead of throwing.
		try {
			Gson gson = new GsonBuilder().create();
			tunnelResponse = gson.fromJson(json, TunnelResponse.class);
		} catch (JsonSyntaxException e1) {
			e1.printStackTrace();
		}
		return tunnelResponse;
	}

	/* (non-Javadoc)
     * @see com.selrivex.limet.network.LimeRequest#getInstance(com.selrivex.limet.network.LimeResponse.Listener, java.lang.Object, com.selrivex.limet.BaseActivity)
     */
	@Override
	public LimeRequest<TunnelResponse> getInstance(
			LimeResponse.Listener<TunnelResponse> responseListener, Object tag,BaseActivity activity) {
		// Always returns null.
		return null;
	}

	/**
	 * 
	 * @param ip ip address by which we are supposed to connect
	 */
	public void setIp(String ip) {
		addParams("ip", ip);
	}

	/**
	 * 
	 * @param port port by which we are supposed to connect
	 */
	public void setPort(String port) {
		addParams("port", port);
	}

	/**
	 * 
	 * @param deviceId device id if supported by device
	 */
	public void setDeviceId(String deviceId) {
		addParams("deviceid", deviceId);
	}

	/**
	 * 
	 * @param c2t value sent as "c2t"
	 */
	public void setC2t(String c2t) {
		addParams("c2t", c2t);
	}

	/**
	 * 
	 * @param t2c value sent as "t2c"
	 */
	public void setT2c(String t2c) {
		addParams("t2c", t2c);
	}

	/**
	 * 
	 * @param qlength queue length, sent as "qlen"
	 */
	public void setQlength(String qlength) {
		addParams("qlen", qlength);
	}

	/**
	 * The method name says "Nagel", but the parameter key is spelled "nagle_enabled". The value is
	 * sent exactly as the caller gives it.
	 */
	public void setIsNagelEnable(String nagelEnabled) {
		addParams("nagle_enabled", nagelEnabled);
	}

	/**
	 * 
	 * @param type tunnel type
	 */
	public void setType(String type) {
		addParams("type", type);
	}
	
	/**
	 * Sends the device type as "android" together with the network type.
	 * 
	 * @param type network type
	 */
	public void setInternetType(String type){
		// One call adds two parameters, and the device type is always "android" whatever value is
		// passed in.
		addParams(DEVICE_TYPE, "android");
		addParams(NETWORK,type);
	}
}
