/*
 * Maps a status and a list of entries; status is raw text, and data is null, not an empty list,
 * when the reply has no "data" field.
 */
package com.selrivex.limet.volleyresponse.paymenthistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.limet.baseclass.BaseResponseModel;

import java.util.List;

/**
 * The user's recharges, newest first.
 */
public class PaymentHistoryResponse implements BaseResponseModel {
    @SerializedName("status")
    @Expose
    private String status;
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
