/*
 * Maps the status and message of a reply; isScuess reads the status as a flag.
 */
package com.selrivex.limet.volleyresponse.enternumber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.limet.baseclass.BaseResponseModel;

public class EnterNumberResponse implements BaseResponseModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;

    public boolean isScuess() {
        // Matches "success" ignoring case; a null status gives false rather than an exception.
        return "success".equalsIgnoreCase(status);
    }

    public String getMessage() {
        return message;
    }
}
