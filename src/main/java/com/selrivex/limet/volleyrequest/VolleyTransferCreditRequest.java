/*
 * Builds a POST request that sends an amount together with a sender's user name and password and a
 * recipient's user name, then parses the reply into a TransferCreditResponse. Each setter adds one
 * form parameter, and all must be called before sending. A malformed reply has its stack trace
 * printed and yields null.
 */
package com.selrivex.limet.volleyrequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.network.LimeRequest;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.volleyresponse.transfercredit.TransferCreditResponse;

public class VolleyTransferCreditRequest extends LimeRequest<TransferCreditResponse> {

    /**
     * default constructor
     * @param url
     * @param responseListener
     * @param activity activity which instantiated this object
     */
    public VolleyTransferCreditRequest(String url, LimeResponse.Listener<TransferCreditResponse> responseListener,BaseActivity activity) {
        super(Method.POST, url, responseListener,"fundtransfer",activity);
    }

    public void setAmount(String amount){
        addParams("amount",amount);
    }

    public void setToUserName(String toUserName){
        addParams("to_username",toUserName);
    }

    public void setPassword(String password){
        // The password goes out as "from_password" and the name from setUserName as
        // "from_username", so both describe the sender, while setToUserName sets "to_username" for
        // the recipient.
        addParams("from_password",password);
    }

    public void setUserName(String userName){
        addParams("from_username",userName);
    }

    @Override
    protected TransferCreditResponse parseJson(String json) throws Exception {
        // Stays null when Gson throws JsonSyntaxException; other exception types leave the method.
        TransferCreditResponse transferCreditResponse = null;

        try {
            Gson gson = new GsonBuilder().create();
            transferCreditResponse = gson.fromJson(json, TransferCreditResponse.class);
        } catch (JsonSyntaxException e1) {
            e1.printStackTrace();
        }

        return transferCreditResponse;
    }

    @Override
    public LimeRequest<TransferCreditResponse> getInstance
            (LimeResponse.Listener<TransferCreditResponse> responseListener, Object tag,BaseActivity activity) {
        return null;
    }
}
