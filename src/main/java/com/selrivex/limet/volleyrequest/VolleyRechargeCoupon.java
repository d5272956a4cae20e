/*
 * Builds a POST request that sends a user name, a password and a coupon code, and parses the reply
 * into a RechargeCouponResponse. The three setters add form parameters and must run before
 * sending. On malformed JSON, parseJson prints the stack trace and returns null rather than
 * rethrowing, so the listener sees a null response instead of an error.
 */
package com.selrivex.limet.volleyrequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.network.LimeRequest;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.volleyresponse.rechargecoupon.RechargeCouponResponse;

public class VolleyRechargeCoupon extends LimeRequest<RechargeCouponResponse> {

    /**
     * default constructor
     * @param url
     * @param responseListener
     * @param activity activity which instantiated this object
     */
    public VolleyRechargeCoupon(String url, LimeResponse.Listener<RechargeCouponResponse> responseListener,BaseActivity activity) {
        super(Method.POST, url, responseListener,"rechargecoupon",activity);
    }

    @Override
    protected RechargeCouponResponse parseJson(String json) throws Exception {
        // Stays null unless fromJson succeeds; exceptions other than JsonSyntaxException are not
        // caught and leave the method.
        RechargeCouponResponse rechargeCouponResponse = null;

        try {
            Gson gson = new GsonBuilder().create();
            rechargeCouponResponse = gson.fromJson(json, RechargeCouponResponse.class);
        } catch (JsonSyntaxException e1) {
            e1.printStackTrace();
        }

        return rechargeCouponResponse;
    }

    @Override
    public LimeRequest<RechargeCouponResponse> getInstance
            (LimeResponse.Listener<RechargeCouponResponse> responseListener, Object tag,BaseActivity activity) {
        return null;
    }

    public void setUserName(String userName){
        addParams("username",userName);
    }

    public void setPassword(String password){
        addParams("password",password);
    }

    public void setCouponCode(String couponCode){
        // The setter takes a coupon code, but the key sent is "coupon_number".
        addParams("coupon_number",couponCode);
    }
}
