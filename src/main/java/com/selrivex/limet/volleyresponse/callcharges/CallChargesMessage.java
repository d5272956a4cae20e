/*
 * Maps a reply's status and data list; status comes back as raw text, with no success check here.
 */
package com.selrivex.limet.volleyresponse.callcharges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.limet.baseclass.BaseResponseModel;
import com.selrivex.limet.volleyresponse.changenumber.Datum;

import java.util.List;

/**
 * Charge of one call; the first entry of data holds it.
 */
public class CallChargesMessage implements BaseResponseModel {
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Elements are the changenumber package's Datum, whose fields set what each entry carries.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public String getStatus() {
        return status;
    }

    public List<Datum> getData() {
        return data;
    }
}
