package com.selrivex.limet.volleyrequest;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.apputils.EmptyStringToNumberTypeAdapter;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.network.LimeRequest;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.signup.SignupResponse;

import org.json.JSONObject;

/**
 * GET request tagged "signup" for the provisioning data. A reply that parses is stored as it came in
 * TableProvion, where the screens read it back with TableProvion.getApplicationData().
 */
public class SignupRequest extends LimeRequest<SignupResponse> {

    /**
     * URL of the last provisioning request, for the logs.
     */
    public static String URL;
    private final BaseActivity activity;

    public SignupRequest(String url, LimeResponse.Listener<SignupResponse> responseListener,BaseActivity activity) {
        super(Method.GET, url, responseListener,"signup",activity);
        URL = url;
        this.activity = activity;
        addParams("device_name", Build.MODEL.toLowerCase());
        addParams("model_no", Build.MODEL.toLowerCase());
        addParams("manufacturer", Build.MANUFACTURER);
        addParams("key_value", "abc");
        addParams("version", "1.0.29");
    }

    @Override
    protected boolean isKeyRequired() {
        return false;
    }

    @Override
    protected SignupResponse parseJson(String json) throws Exception {
        SignupResponse signupResponse = null;

        try {
            // Same Gson as TableProvion.getApplicationData().
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(long.class, new EmptyStringToNumberTypeAdapter())
                    .registerTypeAdapter(int.class, new EmptyStringToNumberTypeAdapter())
                    .registerTypeAdapter(Integer.class, new EmptyStringToNumberTypeAdapter())
                    .registerTypeAdapter(double.class, new EmptyStringToNumberTypeAdapter())
                    .create();
            signupResponse = gson.fromJson(json, SignupResponse.class);
        } catch (JsonSyntaxException e1) {
            // malformed response yields null and leaves the stored data as it was
        }
        if (signupResponse != null) {
            TableProvion table = new TableProvion();
            table.setData(json);
            table.save();
            // The favourites screens take their URLs from the preferences.
            JSONObject jsonObject = new JSONObject(json);
            AppConstant.insertIntoSharedPref(activity, "list_fav", jsonObject.optString("list_fav"));
            AppConstant.insertIntoSharedPref(activity, "add_fav", jsonObject.optString("add_fav"));
        }
        return signupResponse;
    }

    @Override
    public LimeRequest<SignupResponse> getInstance(LimeResponse.Listener<SignupResponse> responseListener, Object tag,BaseActivity activity) {
        return null;
    }

    public void setUuid(String uuid){
        addParams("uuid",uuid);
    }

    /**
     * Sends the device type as "android" together with the network type.
     */
    public void setInternetType(String type){
        addParams("device_type", "android");
        addParams("network",type);
    }
}
