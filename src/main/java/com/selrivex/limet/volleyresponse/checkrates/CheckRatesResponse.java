/*
 * Maps a rate reply: status, message and rate all stay as text, and isScuess gives the status as a
 * flag.
 */
package com.selrivex.limet.volleyresponse.checkrates;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.limet.baseclass.BaseResponseModel;

public class CheckRatesResponse implements BaseResponseModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Price per minute as a number in text, e.g. "0.02".
     */
    @SerializedName("rate")
    @Expose
    private String rate;

    public String getStatus() {
        return status;
    }

    public boolean isScuess() {
        // "Success" in any case gives true; any other value, or no status at all, gives false.
        return "success".equalsIgnoreCase(status);
    }

    public String getMessage() {
        return message;
    }

    public String getRate() {
        return rate;
    }
}
