/*
 * Gson reads one call's JSON record into the two annotated fields; the class only stores the
 * values and has no parsing or checks.
 */
package com.selrivex.limet.volleyresponse.changenumber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The charge and duration of one call, kept as the strings sent.
 */
public class Datum {

    /**
     * Because both fields are strings, Gson leaves either one null when its key is missing from
     * the reply.
     */
    @SerializedName("call_charges")
    @Expose
    private String callCharges;
    @SerializedName("duration")
    @Expose
    private String duration;

    public String getCallCharges() {
        return callCharges;
    }

    public void setCallCharges(String callCharges) {
        this.callCharges = callCharges;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

}
