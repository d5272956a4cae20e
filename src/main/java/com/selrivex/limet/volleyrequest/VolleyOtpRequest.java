/*
 * Builds the POST request for the one-time password step and both stores and parses its reply. The
 * setters add the phone number, code, country, IP address, referral fields, device token and a
 * Facebook flag as parameters. parseJson saves each raw reply string into a TableOtp row before
 * Gson maps it onto an OtpResponse, so the row is written even when the later parse fails. A
 * malformed reply yields null.
 */
package com.selrivex.limet.volleyrequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.flowdb.TableOtp;
import com.selrivex.limet.network.LimeRequest;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.volleyresponse.otp.OtpResponse;

public class VolleyOtpRequest extends LimeRequest<OtpResponse> {

    public VolleyOtpRequest(String url, LimeResponse.Listener<OtpResponse> responseListener,BaseActivity activity) {
        super(Method.POST, url, responseListener,"otp_request",activity);
    }

    @Override
    protected OtpResponse parseJson(String json) throws Exception {
        OtpResponse otpResponse = null;

        try {
        	// Saving comes first and sits inside the try, but only JsonSyntaxException is caught,
        	// so an exception from save leaves the method before any parse is attempted.
        	TableOtp table=new TableOtp();
            table.setData(json);
            table.save();
            Gson gson = new GsonBuilder().create();
            otpResponse = gson.fromJson(json, OtpResponse.class);
        } catch (JsonSyntaxException e1) {
            // malformed response yields null
        }

        return otpResponse;
    }

    @Override
    public LimeRequest<OtpResponse> getInstance(LimeResponse.Listener<OtpResponse> responseListener, Object tag,BaseActivity activity) {
        return null;
    }

    public void setPhoneNumber(String phoneNumber){
        addParams("mobile_number",phoneNumber);
    }
    public void setOtp(String otp)
    {
        addParams("otp",otp);
    }
     public void setCountry(String country){
         addParams("country",country);
     }
    public void setIpAddress(String ipAdress){
        addParams("ip_address",ipAdress);
    }
    public void setReferenceCode(String referenceCode){
    	
        addParams("reference_code",referenceCode);
    }
    public void setReferenceBy(String referedBy){
        addParams("referenced_by",referedBy);
    }
    public void setDeviceToken(String deviceToken){
        addParams("device_token",deviceToken);
    }
    public void setFacebook_verified(boolean facebook_verified){
        // Unlike the other setters, this writes straight into the inherited params field instead
        // of going through addParams, sending true as "1" and false as "0".
        if(facebook_verified)
            params.put("facebook_verified","1");
        else
            params.put("facebook_verified","0");
    }
    
   
    
    
}
