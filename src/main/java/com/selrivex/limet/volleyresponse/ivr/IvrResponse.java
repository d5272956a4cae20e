/*
 * Maps one "credit_time" field, kept as the text the server sent; it is null when the reply omits
 * it.
 */
package com.selrivex.limet.volleyresponse.ivr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.limet.baseclass.BaseResponseModel;

public class IvrResponse implements BaseResponseModel {
    /**
     * Minutes the balance allows for the destination.
     */
    @SerializedName("credit_time")
    @Expose
    private String creditTime;

    public String getCreditTime() {
        return creditTime;
    }
}
