package com.selrivex.limet.volleyresponse.messagecenter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.limet.baseclass.BaseResponseModel;

import java.util.List;

/**
 * One page of messages; an empty data list means there are no more.
 */
public class MessageCenterResponse implements BaseResponseModel {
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
